/*
 * Keeps a byte-level mirror of the audio processing settings for a number of channel pairs and
 * turns it into parameter updates one way and into card commands the other way. Each pair owns a
 * 16-byte block in audProcBytes. Channel A's fields start at byte 1 and channel B's at byte 9, and
 * lock sits in bytes 0 and 8. Incoming blocks are decoded into per-channel caches, and a value
 * goes into the caller's exMap only when it differs from the cache. Silence detection, alarm level
 * and status combine into a per-channel status, an alarm and an aggregate state that is handed to
 * the owner. Commands arrive through reflectively registered setX_N methods, which patch the
 * cached block and send a copy of the whole pair block through the owner.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.ParameterConstantsHelper;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.Arrays;
import java.util.Map;

import org.apache.log4j.Logger;

public class AudioProcClass extends GenericParamClass implements GenericControlParameterListener
{
    /**
     * Index order matters: lock, mute, phase and silence detect publish the integers 0 and 1, and
     * initInfo shows these two choices for them, so index 0 and index 1 line up with those values.
     */
    static MTChoice[] onOffChoice = new MTChoice[2];
    /**
     * Sixteen labels, one per no-signal delay code 0..15, which is the range that processAudioProc
     * and setNSD_Delay accept for that field.
     */
    static String[] DELAY_SEC =
    {
        "3 sec", "5 sec", "7 sec", "10 sec", "15 sec", "20 sec", "30 sec", "40 sec",
        "50 sec", "60 sec", "90 sec", "120 sec", "180 sec", "210 sec", "240 sec", "255 sec"
    };
    static
    {
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
    }

    /**
     * Parallel to SILENCE_ALARM_LABELS and indexed by channel in iniAlarms, so a card with more
     * than 32 channels would run past these 32 entries.
     */
    final static String[] SILENCE_ALARM_KEYS = new String[]
    {
        IC_StringKeys.AUD_SILENCE[0], IC_StringKeys.AUD_SILENCE[1],
        IC_StringKeys.AUD_SILENCE[2], IC_StringKeys.AUD_SILENCE[3], IC_StringKeys.AUD_SILENCE[4],
        IC_StringKeys.AUD_SILENCE[5], IC_StringKeys.AUD_SILENCE[6], IC_StringKeys.AUD_SILENCE[7], IC_StringKeys.AUD_SILENCE[8],
        IC_StringKeys.AUD_SILENCE[9], IC_StringKeys.AUD_SILENCE[10], IC_StringKeys.AUD_SILENCE[11],
        IC_StringKeys.AUD_SILENCE[12], IC_StringKeys.AUD_SILENCE[13], IC_StringKeys.AUD_SILENCE[14], IC_StringKeys.AUD_SILENCE[15],
        IC_StringKeys.AUD_SILENCE[16], IC_StringKeys.AUD_SILENCE[17], IC_StringKeys.AUD_SILENCE[18],
        IC_StringKeys.AUD_SILENCE[19], IC_StringKeys.AUD_SILENCE[20], IC_StringKeys.AUD_SILENCE[21],
        IC_StringKeys.AUD_SILENCE[22], IC_StringKeys.AUD_SILENCE[23], IC_StringKeys.AUD_SILENCE[24],
        IC_StringKeys.AUD_SILENCE[25], IC_StringKeys.AUD_SILENCE[26], IC_StringKeys.AUD_SILENCE[27],
        IC_StringKeys.AUD_SILENCE[28], IC_StringKeys.AUD_SILENCE[29], IC_StringKeys.AUD_SILENCE[30],
        IC_StringKeys.AUD_SILENCE[31]
    };

    /**
     * Labels for the alarms that iniAlarms creates, matched to SILENCE_ALARM_KEYS by position.
     */
    final static String[] SILENCE_ALARM_LABELS = new String[]
    {
        LEX.TITLE_CH_SILENCE[0], LEX.TITLE_CH_SILENCE[1], LEX.TITLE_CH_SILENCE[2],
        LEX.TITLE_CH_SILENCE[3], LEX.TITLE_CH_SILENCE[4], LEX.TITLE_CH_SILENCE[5],
        LEX.TITLE_CH_SILENCE[6], LEX.TITLE_CH_SILENCE[7], LEX.TITLE_CH_SILENCE[8],
        LEX.TITLE_CH_SILENCE[9], LEX.TITLE_CH_SILENCE[10], LEX.TITLE_CH_SILENCE[11],
        LEX.TITLE_CH_SILENCE[12], LEX.TITLE_CH_SILENCE[13], LEX.TITLE_CH_SILENCE[14],
        LEX.TITLE_CH_SILENCE[15], LEX.TITLE_CH_SILENCE[16], LEX.TITLE_CH_SILENCE[17],
        LEX.TITLE_CH_SILENCE[18], LEX.TITLE_CH_SILENCE[19], LEX.TITLE_CH_SILENCE[20],
        LEX.TITLE_CH_SILENCE[21], LEX.TITLE_CH_SILENCE[22], LEX.TITLE_CH_SILENCE[23],
        LEX.TITLE_CH_SILENCE[24], LEX.TITLE_CH_SILENCE[25], LEX.TITLE_CH_SILENCE[26],
        LEX.TITLE_CH_SILENCE[27], LEX.TITLE_CH_SILENCE[28], LEX.TITLE_CH_SILENCE[29],
        LEX.TITLE_CH_SILENCE[30], LEX.TITLE_CH_SILENCE[31]
    };

    private static final Logger log = Logger.getLogger(AudioProcClass.class);
    /**
     * One 16-byte block per pair, holding the last received or last locally edited state. Setters
     * patch it in place before sending, so several edits made before the card answers build on one
     * another.
     */
    protected byte[][] audProcBytes;
    /**
     * numberOfChannels is always twice numberOfChannelPairs. Per-channel arrays use the channel
     * index and per-pair arrays use channel index / 2.
     */
    protected int numberOfChannelPairs, numberOfChannels;
    /**
     * The caches start at -1 so the first decoded value always differs and is published. The
     * diff_* arrays hold channel A minus channel B, captured when a pair becomes locked.
     */
    protected int[] audDet_val, lock_val, diff_val, diff_coarse, diff_fine, mute_val, phase_val, sigThreshold, noSigDelay;
    /**
     * Per-channel parameter objects whose listener is this instance. Their callback
     * setParameterValue(source, value) is where level and delay edits are encoded into
     * audProcBytes.
     */
    protected GenericControlParameterClass[] param_AP_DelayC, param_AP_DelayF, param_AP_LVL;
    /**
     * chStatus is derived from audDet_val, chSilVal and chAlarmLevel. chType is derived from
     * rootStatus and chPcmStatus. The inputs are set from outside, and -1 means not yet known.
     */
    protected int[] rootStatus, chSilVal, chStatus, chPcmStatus, chType;
    protected boolean[] enableControls;
    /**
     * Set only by processMessageGroup. Until it is set, processAudioDelay and processAudioDelay_CH
     * return without decoding, because the delay bytes may not hold card data yet.
     */
    protected boolean audioProcMessageReady = false;
    /**
     * workingFormat stays -1 until setWorkingFormat is called. delayCoarseSubstract holds, per
     * channel, the offset added to raw coarse delay for display and subtracted again before
     * encoding.
     */
    protected int workingFormat = -1, delayCoarseSubstract[];
    /**
     * Together with workingFormat, it must be set before updateCoarseDelay_I computes any offset.
     */
    protected int fieldDelay = -1;
    protected DensiteGPISupportedAlarm[] alarms;
    /**
     * chAlarmLevel starts at -1 (unknown). minDelayCompensation starts at 0 and is subtracted from
     * the computed coarse delay offset.
     */
    protected int[] chAlarmLevel, minDelayCompensation;
    // alarm state per channel status (0 = no detection, 1 = ok, 2..4 = silence)
    protected final static int[] ALARM_STATE = new int[] {-1, 0, 1, 1, 1};
    /**
     * Starts at -1, so the first aggregate computed by checkGlobalAudioStatus always differs and
     * is reported to the owner.
     */
    protected int globalState = -1;


    /**
     * Callbacks that the owner must provide. setAudioProcCommand receives the pair index as value
     * together with a fresh copy of that pair's 16 bytes. refreshAudioStatus receives the
     * aggregate state 0 to 3.
     */
    public interface AudioProcClassOwner extends GenericParamClassOwner
    {
        public void setAudioProcCommand(GenericParamClass source, int value, byte[] bl, String paramKey);

        public void refreshAudioStatus(GenericParamClass source, Map exMap, int state);
    }


    /**
     * Sizes every cache from numChPairs, creates the level and delay parameter objects with this
     * instance as their listener, and registers the reflective command handlers. The alarms array
     * is allocated with null entries, so iniAlarms has to fill it before a status change
     * dispatches an alarm.
     */
    public AudioProcClass(AudioProcClassOwner owner, int numChPairs)
    {
        super(owner);
        numberOfChannelPairs = numChPairs;
        numberOfChannels = numberOfChannelPairs * 2;
        // Each pair gets a zeroed 16-byte block. It stays zero until a message or a setter writes
        // into it.
        audProcBytes = new byte[numberOfChannelPairs][16];
        audDet_val = new int[numberOfChannels];
        lock_val = new int[numberOfChannelPairs];
        diff_val = new int[numberOfChannelPairs];
        diff_coarse = new int[numberOfChannelPairs];
        diff_fine = new int[numberOfChannelPairs];
        mute_val = new int[numberOfChannels];
        phase_val = new int[numberOfChannels];
        sigThreshold = new int[numberOfChannels];
        noSigDelay = new int[numberOfChannels];
        rootStatus = new int[numberOfChannels];
        chType = new int[numberOfChannels];
        chSilVal = new int[numberOfChannels];
        chStatus = new int[numberOfChannels];
        chPcmStatus = new int[numberOfChannels];
        enableControls = new boolean[numberOfChannels];
        chAlarmLevel = new int[numberOfChannels];
        minDelayCompensation = new int[numberOfChannels];
        delayCoarseSubstract = new int[numberOfChannels];
        // The -1 sentinel makes refreshChannelStatus and refreshChannelType wait until all of
        // their inputs are known, and it forces the first decode of each field to publish.
        Arrays.fill(chPcmStatus, -1);
        Arrays.fill(rootStatus, -1);
        Arrays.fill(chSilVal, -1);
        Arrays.fill(mute_val, -1);
        Arrays.fill(phase_val, -1);
        Arrays.fill(audDet_val, -1);
        Arrays.fill(sigThreshold, -1);
        Arrays.fill(noSigDelay, -1);
        Arrays.fill(lock_val, -1);
        Arrays.fill(chStatus, -1);
        Arrays.fill(chType, -1);
        // Starts true for every channel. diff_*, minDelayCompensation and delayCoarseSubstract are
        // left at 0.
        Arrays.fill(enableControls, true);
        Arrays.fill(chAlarmLevel, -1);
        param_AP_DelayC = new GenericControlParameterClass[numberOfChannels];
        param_AP_DelayF = new GenericControlParameterClass[numberOfChannels];
        param_AP_LVL = new GenericControlParameterClass[numberOfChannels];
        // Ranges given here are level 0..216, coarse delay 0..2000 and fine delay 0..200. Fine
        // delay's 0..200 covers the signed byte range -100..100 shifted by 100, and
        // updateCoarseDelay_I later moves coarse delay's maximum by the channel offset.
        for (int i = 0; i < numberOfChannels; i++)
        {
            param_AP_DelayF[i] = new GenericControlParameterClass(0, 200, 10);
            param_AP_DelayC[i] = new GenericControlParameterClass(0, 2000, 200);
            param_AP_LVL[i] = new GenericControlParameterClass(0, 216, 20);
            param_AP_DelayC[i].setListener(this);
            param_AP_DelayF[i].setListener(this);
            param_AP_LVL[i].setListener(this);
        }
        try
        {
            // The (String, Object) signature shared by every setX_N handler below: a command word
            // such as SET, INC or DEC, and its Integer argument.
            Class[] set2Params = new Class[] { Class.forName("java.lang.String"), Class
                    .forName("java.lang.Object") };
            // The handler names are built as strings, so each must match a public method declared
            // below. Those methods exist for channels 0..31, and for pairs 0..15 in the lock loop.
            for (int i = 0; i < numberOfChannels; i++)
            {
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUDIO_LVL_KEYS[i], "setLevel_" + i, set2Params);
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUDIO_MUTE_KEYS[i], "setMute_" + i, set2Params);
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUDIO_PHASE_KEYS[i], "setPhase_" + i, set2Params);
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUDIO_DLY_C_KEYS[i], "setDelay_C_" + i, set2Params);
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUDIO_DLY_F_KEYS[i], "setDelay_F_" + i, set2Params);
                registerHandler2(serviceCommands, XVP1801_0073Interface.CHANNELS_ALARMS[i], "setSilenceDet_" + i, set2Params);
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUD_NO_SIGNAL_THRESHOLDS[i], "setNSD_Threshold_" + i, set2Params);
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUD_NO_SIGNAL_ALARM_DELAYS[i], "setNSD_Delay_" + i, set2Params);
            }
            for (int i = 0; i < numberOfChannelPairs; i++)
            {
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUDIO_LOCK_KEYS[i], "setLock_" + i, set2Params);
            }
        }
        catch (Exception e)
        {
            // A registration failure is only logged. Construction goes on, and the handlers after
            // the failing one stay unregistered.
            log.error("cinit", e);
        }
        alarms = new DensiteGPISupportedAlarm[numberOfChannels];
    }

    /**
     * Applies one enable state to every channel's coarse and fine delay controls. For example,
     * minDelayIsOn true, delayC true and delayF false disables coarse delay and leaves fine delay
     * enabled. With minDelayIsOn false, both stay enabled whatever the flags say.
     */
    public void minimumDelayChanged(boolean minDelayIsOn, boolean delayC, boolean delayF, Map map)
    {
        boolean disableFineDelay, disableCoarseDelay;
        disableFineDelay = minDelayIsOn && delayF;
        disableCoarseDelay = minDelayIsOn && delayC;
        for (int i = 0; i < numberOfChannels; i++)
        {
            owner.changeParameterI(map, XVP1801_0073Interface.AUDIO_DLY_C_KEYS_I[i], !disableCoarseDelay, null);
            owner.changeParameterI(map, XVP1801_0073Interface.AUDIO_DLY_F_KEYS_I[i], !disableFineDelay, null);
        }
    }

    /**
     * delays must have at least numberOfChannels entries. With a null exMap the values are only
     * stored, and they take effect at the next updateCoarseDelay_I call. With a non-null exMap
     * every channel is recomputed and republished, even one whose value did not change.
     */
    public void setMinAudioDelayCompensation(int delays[], Map exMap)
    {
        for (int i = 0; i < numberOfChannels; i++)
        {
            if ((minDelayCompensation[i] != delays[i]) || exMap != null)
            {
                minDelayCompensation[i] = delays[i];
                if (exMap != null)
                    updateCoarseDelay_I(exMap, i);
            }
        }
    }

    /**
     * Creates one alarm per channel from the parallel key and label tables. Until this runs, the
     * entries of alarms are null.
     */
    public void iniAlarms(String boardAlarmName, Map mapAccessAlarms)
    {
        for (int i = 0; i < alarms.length; i++)
        {
            alarms[i] = ServiceAlarmHandler.createGPIAlarm(SILENCE_ALARM_KEYS[i], SILENCE_ALARM_LABELS[i], boardAlarmName, mapAccessAlarms);
        }
    }

    /**
     * The stored level selects among silence statuses in refreshChannelStatus: 0 gives status 4, 2
     * gives status 3, and any other known value gives status 2.
     */
    public void setAlarmLedLevel(int idxChannel, int val, Map exMap)
    {
        chAlarmLevel[idxChannel] = val;
        refreshChannelStatus(idxChannel, exMap);
    }

    public DensiteGPISupportedAlarm[] getAlarms()
    {
        return alarms;
    }

    /**
     * Accepts only a buffer of exactly numberOfChannelPairs * 16 bytes; any other length returns
     * false and changes nothing. The ready flag is set before decoding, so delays are decoded in
     * this same pass.
     */
    public boolean processMessageGroup(byte msg[], Map exMap, int targetId, int size)
    {
        if (msg.length != numberOfChannelPairs * 16)
            return false;
        for (int i = 0; i < numberOfChannelPairs; i++)
        {
            int idxStart = i * 16;
            System.arraycopy(msg, idxStart, audProcBytes[i], 0, 16);
        }
        audioProcMessageReady = true;
        for (int i = 0; i < numberOfChannelPairs; i++)
            processAudioProc(i, exMap);
        return true;
    }

    /**
     * Skips msg byte 0 and copies bytes 1..16, so msg needs at least 17 bytes and idxPair must be
     * a valid pair. The ready flag is not set here, so delays are only decoded once a full group
     * has arrived.
     */
    public boolean processMessagePair(byte msg[], Map exMap, int idxPair)
    {
        System.arraycopy(msg, 1, audProcBytes[idxPair], 0, 16);
        processAudioProc(idxPair, exMap);
        return true;
    }

    /**
     * Stores the silence value, where 0 selects one of the silence statuses 2 to 4, and re-derives
     * the channel status.
     */
    public void setChannelStatusValue(int idxChannel, int val, Map exMap)
    {
        chSilVal[idxChannel] = val;
        refreshChannelStatus(idxChannel, exMap);
    }

    /**
     * A root status of 0 forces channel type 4 in refreshChannelType, whatever the PCM status is.
     */
    public void setChannelRootStatus(int idxChannel, int newStatus, Map exMap)
    {
        rootStatus[idxChannel] = newStatus;
        refreshChannelType(idxChannel, exMap);
    }

    /**
     * Stores the flag, then re-publishes the mute, phase and level enable states computed from the
     * channel's current type.
     */
    public void setChannelEnableControls(int idxChannel, boolean newStatus, Map exMap)
    {
        enableControls[idxChannel] = newStatus;
        refreshEnableChannelControls(idxChannel, exMap);
    }

    /**
     * The value is stored as chPcmStatus. chType itself is derived in refreshChannelType.
     */
    public void setChannelType(int idxChannel, int chType, Map exMap)
    {
        chPcmStatus[idxChannel] = chType;
        refreshChannelType(idxChannel, exMap);
    }

    /**
     * Recomputes every channel's coarse delay offset. Nothing changes until a working format has
     * also been set.
     */
    public void setFieldDelay(int delayField, Map exMap)
    {
        this.fieldDelay = delayField;
        for (int i = 0; i < numberOfChannels; i++)
            updateCoarseDelay_I(exMap, i);
    }

    /**
     * Returns channel 0's offset only. Other channels can differ from it when their
     * minDelayCompensation differs.
     */
    public int getDelayCoarseSubstract()
    {
        return delayCoarseSubstract[0];
    }

    public void setWorkingFormat(int format, Map exMap)
    {
        this.workingFormat = format;
        for (int i = 0; i < numberOfChannels; i++)
            updateCoarseDelay_I(exMap, i);
    }

    /**
     * Returns the live array rather than a copy, so callers see later updates, and any write
     * through it changes this object's state.
     */
    public int[] getAllChannelTypes()
    {
        return chType;
    }

    /**
     * Decodes one pair block. For each channel it reads level from the base byte and phase, mute
     * and detect from bits 0..2 of the next byte. It then reads threshold at base + 5 and
     * no-signal delay at base + 6. Only changed values go into exMap. The lock state from byte 0
     * is handled after both channels.
     */
    protected boolean processAudioProc(int idxPair, Map exMap)
    {
        int[] idxChans = new int[]
        { idxPair * 2, (idxPair * 2) + 1 };
        byte[] mx = audProcBytes[idxPair];
        int[] IDX = new int[]
        { 1, 9 };
        int val;
        for (int i = 0; i < 2; i++)
        {
        // level channel
        int idxByte = IDX[i];
        // Turns the signed byte into 0..255. For example, byte -40 becomes 216, the top of the
        // level range.
        val = mx[idxByte] < 0 ? mx[idxByte] + 256 : mx[idxByte];
        // A result of Integer.MAX_VALUE from the parameter object means nothing is published for
        // level in this pass.
        if ((val = param_AP_LVL[idxChans[i]].getParameterValue(val)) != Integer.MAX_VALUE)
            exMap.put(XVP1801_0073Interface.AUDIO_LVL_KEYS[idxChans[i]], new MTParameter(new Integer(val),
                    1, true, 1));
        // phase
        idxByte++;
        val = mx[idxByte] & 0x1;
        if (phase_val[idxChans[i]] != val)
        {
            phase_val[idxChans[i]] = val;
            exMap.put(XVP1801_0073Interface.AUDIO_PHASE_KEYS[idxChans[i]], ServiceConstants.IntegerParams[val]);
        }
        // mute
        val = (mx[idxByte] >> 1) & 0x1;
        if (mute_val[idxChans[i]] != val)
        {
            mute_val[idxChans[i]] = val;
            exMap.put(XVP1801_0073Interface.AUDIO_MUTE_KEYS[idxChans[i]], ServiceConstants.IntegerParams[val]);
        }
        // audio detect
        val = (mx[idxByte] >> 2) & 0x1;
        // A change in audio detect also re-derives the channel's status, which can raise an alarm
        // and change the aggregate state.
        if (audDet_val[idxChans[i]] != val)
        {
            audDet_val[idxChans[i]] = val;
            exMap.put(XVP1801_0073Interface.CHANNELS_ALARMS[idxChans[i]], ServiceConstants.IntegerParams[val]);
            refreshChannelStatus(idxChans[i], exMap);
        }
        // Delays depend on the working format's offset, so they are not decoded before
        // setWorkingFormat. This call covers both channels of the pair.
        if (workingFormat != -1)
            processAudioDelay(idxPair, exMap, false);
        // threshold
        idxByte += 4;
        // From the flags byte at base + 1, adding 4 reaches base + 5, which is byte 6 for channel
        // A and byte 14 for channel B. The value is bounded to 0..4, the five threshold choices.
        val = checkRange(mx[idxByte], 0, 4);
        if (sigThreshold[idxChans[i]] != val)
        {
            sigThreshold[idxChans[i]] = val;
            exMap.put(XVP1801_0073Interface.AUD_NO_SIGNAL_THRESHOLDS[idxChans[i]], ServiceConstants.IntegerParams[val]);
        }
        // delay
        idxByte++;
        // The byte after the threshold holds the no-signal delay code, bounded to 0..15 to index
        // the DELAY_SEC labels.
        val = checkRange(mx[idxByte], 0, 15);
        if (noSigDelay[idxChans[i]] != val)
        {
            noSigDelay[idxChans[i]] = val;
            exMap.put(XVP1801_0073Interface.AUD_NO_SIGNAL_ALARM_DELAYS[idxChans[i]], ServiceConstants.IntegerParams[val]);
        }
        }
        // lock
        val = mx[0] == 0 ? 0 : 1;
        if (lock_val[idxPair] != val)
        {
            lock_val[idxPair] = val;
            exMap.put(XVP1801_0073Interface.AUDIO_LOCK_KEYS[idxPair], ServiceConstants.IntegerParams[val]);
            // Differences are captured only at the moment lock turns on. For example, level values
            // of 120 on channel A and 100 on channel B give a diff of 20, and the locked setters
            // then keep that gap while moving both channels.
            if (val == 1)
            {
                diff_val[idxPair] = param_AP_LVL[idxChans[0]].getValue() - param_AP_LVL[idxChans[1]].getValue();
                diff_fine[idxPair] = param_AP_DelayF[idxChans[0]].getValue() - param_AP_DelayF[idxChans[1]].getValue();
                diff_coarse[idxPair] = param_AP_DelayC[idxChans[0]].getValue() - param_AP_DelayC[idxChans[1]].getValue();
            }
        }
        return true;
    }

    /**
     * Returns until detect, silence value and alarm level are all known. Detect 0 gives status 0.
     * A nonzero silence value gives status 1. Otherwise the alarm level picks 4, 3 or 2. For
     * example, detect 1, silence 0 and level 2 give status 3, and ALARM_STATE maps that to 1. Only
     * a change publishes, dispatches the alarm and recomputes the aggregate.
     */
    protected void refreshChannelStatus(int idxChannel, Map exMap)
    {
        if (audDet_val[idxChannel] == -1 || chSilVal[idxChannel] == -1 || chAlarmLevel[idxChannel] == -1)
            return;
        int tmp = -1;
        if (audDet_val[idxChannel] == 0)
            tmp = 0;
        else
        {
            if (chSilVal[idxChannel] == 0)
            {
                if (chAlarmLevel[idxChannel] == 0)
                    tmp = 4;
                else if (chAlarmLevel[idxChannel] == 2)
                    tmp = 3;
                else
                    tmp = 2;
            }
            else
                tmp = 1;
        }
        if (chStatus[idxChannel] != tmp)
        {
            chStatus[idxChannel] = tmp;
            exMap.put(IC_StringKeys.AUD_SILENCE[idxChannel], ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(alarms[idxChannel], ALARM_STATE[tmp], -1L);
            checkGlobalAudioStatus(exMap);
        }
    }

    /**
     * Picks the highest-priority status present, in the order 3, then 2, then 1, else 0. For
     * example, statuses {1, 4, 2} give 2. Statuses 0 and 4 never raise it. The owner is called
     * only when the result changes.
     */
    protected void checkGlobalAudioStatus(Map exMap)
    {
        int newState = 0;
        for (int i = 0; i < numberOfChannels; i++)
        {
            if (chStatus[i] == 3)
            {
                newState = 3;
                break;
            }
        }
        if (newState == 0)
            for (int i = 0; i < numberOfChannels; i++)
                if (chStatus[i] == 2)
                {
                    newState = 2;
                    break;
                }
        if (newState == 0)
            for (int i = 0; i < numberOfChannels; i++)
                if (chStatus[i] == 1)
                {
                    newState = 1;
                    break;
                }
        if (globalState != newState)
            ((AudioProcClassOwner) this.owner).refreshAudioStatus(this, exMap, (globalState = newState));
    }

    /**
     * Needs both inputs. Root status 0 gives type 4, and otherwise the PCM status is used as the
     * type. A type change is published and then re-evaluates the control enable states.
     */
    protected void refreshChannelType(int idxChannel, Map exMap)
    {
        if (chPcmStatus[idxChannel] == -1 || rootStatus[idxChannel] == -1)
            return;
        int tmp = rootStatus[idxChannel] == 0 ? 4 : chPcmStatus[idxChannel];
        if (chType[idxChannel] != tmp)
        {
            chType[idxChannel] = tmp;
            exMap.put(XVP1801_0073Interface.AUD_CHANNEL_TYPE[idxChannel], ServiceConstants.IntegerParams[tmp]);
            refreshEnableChannelControls(idxChannel, exMap);
        }
    }

    protected void refreshEnableChannelControls(int idxChannel, Map exMap)
    {
        // Mute, phase and level are enabled only for types 0 and 4. A type that is still -1
        // disables them.
        boolean en = chType[idxChannel] == 0 || chType[idxChannel] == 4;
        changeParameterInfo(exMap, XVP1801_0073Interface.AUDIO_MUTE_KEYS_I[idxChannel], en, null);
        changeParameterInfo(exMap, XVP1801_0073Interface.AUDIO_PHASE_KEYS_I[idxChannel], en, null);
        changeParameterInfo(exMap, XVP1801_0073Interface.AUDIO_LVL_KEYS_I[idxChannel], en, null);
    }

    /**
     * Decodes both channels' coarse and fine delay from the cached block. With full set, the
     * parameter's current value is republished even when getParameterValue returns
     * Integer.MAX_VALUE.
     */
    protected void processAudioDelay(int idxPair, Map exMap, boolean full)
    {
        if (!audioProcMessageReady)
            return;
        int[] idxChans = new int[]
        { idxPair * 2, (idxPair * 2) + 1 };
        byte[] mx = audProcBytes[idxPair];
        int[] IDX = new int[]
        { 1, 9 };
        int val;
        for (int i = 0; i < 2; i++)
        {
        // coarse delay
        int idxByte = IDX[i] + 2;
        // Coarse delay is the two bytes at base + 2 and base + 3, which are bytes 3 and 4 or 11
        // and 12. The channel offset is then added, so the published value is in the shifted
        // display range.
        val = DensiteByteParser.get2BytesVal(mx[idxByte], mx[idxByte + 1]);
        val += delayCoarseSubstract[idxChans[i]];
        if ((val = param_AP_DelayC[idxChans[i]].getParameterValue(val)) != Integer.MAX_VALUE)
            exMap.put(XVP1801_0073Interface.AUDIO_DLY_C_KEYS[idxChans[i]], new MTParameter(new Integer(val),
                    1, true, 1));
        else
            if (full)
            exMap.put(XVP1801_0073Interface.AUDIO_DLY_C_KEYS[idxChans[i]], new MTParameter(new Integer(param_AP_DelayC[idxChans[i]]
                    .getValue()), 1, true, 1));
        // fine delay
        idxByte += 2;
        // Fine delay is a signed byte stored around 0. Adding 100 maps -100..100 to the
        // parameter's 0..200; for example, raw -25 becomes 75.
        val = mx[idxByte] + 100;
        if ((val = param_AP_DelayF[idxChans[i]].getParameterValue(val)) != Integer.MAX_VALUE)
            exMap.put(XVP1801_0073Interface.AUDIO_DLY_F_KEYS[idxChans[i]], new MTParameter(new Integer(val),
                    1, true, 1));
        else
            if (full)
            exMap.put(XVP1801_0073Interface.AUDIO_DLY_F_KEYS[idxChans[i]], new MTParameter(new Integer(param_AP_DelayF[idxChans[i]]
                    .getValue()), 1, true, 1));
        }
    }

    /**
     * Single-channel form of processAudioDelay, used after one channel's offset changes. The pair
     * is idxChannel / 2, and parity picks base byte 1 or 9.
     */
    protected void processAudioDelay_CH(int idxChannel, Map exMap, boolean full)
    {
        if (!audioProcMessageReady)
            return;
        byte[] mx = audProcBytes[idxChannel / 2];
        int idxByte = idxChannel % 2 == 0 ? 1 : 9;
        int val;

        // coarse delay
        idxByte += 2;
        val = DensiteByteParser.get2BytesVal(mx[idxByte], mx[idxByte + 1]);
        val += delayCoarseSubstract[idxChannel];
        if ((val = param_AP_DelayC[idxChannel].getParameterValue(val)) != Integer.MAX_VALUE)
            exMap.put(XVP1801_0073Interface.AUDIO_DLY_C_KEYS[idxChannel], new MTParameter(new Integer(val),
                    1, true, 1));
        else
            if (full)
            exMap.put(XVP1801_0073Interface.AUDIO_DLY_C_KEYS[idxChannel], new MTParameter(new Integer(param_AP_DelayC[idxChannel]
                    .getValue()), 1, true, 1));

        // fine delay
        idxByte += 2;
        val = mx[idxByte] + 100;
        if ((val = param_AP_DelayF[idxChannel].getParameterValue(val)) != Integer.MAX_VALUE)
            exMap.put(XVP1801_0073Interface.AUDIO_DLY_F_KEYS[idxChannel], new MTParameter(new Integer(val),
                    1, true, 1));
        else
            if (full)
            exMap.put(XVP1801_0073Interface.AUDIO_DLY_F_KEYS[idxChannel], new MTParameter(new Integer(param_AP_DelayF[idxChannel]
                    .getValue()), 1, true, 1));
    }

    /**
     * Recomputes one channel's coarse delay offset, adjusts that channel's slider bounds, and
     * republishes its delay with full set. Returns until both the field delay and the working
     * format are known.
     */
    protected void updateCoarseDelay_I(Map exMap, int idxChannel)
    {
        if (fieldDelay == -1 || workingFormat == -1)
            return;
        // Worked example: with a format that is not forced 60 Hz, field delay 2 gives 40.0 * 2 =
        // 80.0. The cast makes this 80, and a compensation of 5 leaves an offset of 75.
        double sub = ParameterConstantsHelper.isForced60Hz(workingFormat) ? 33.4001336005344 : 40.0;
        sub *= fieldDelay;
        int substInt = (int) sub;
        substInt -= minDelayCompensation[idxChannel];
        delayCoarseSubstract[idxChannel] = substInt;
        // The slider minimum is the negated offset, -75 in the example above, so the display can
        // go below zero by the amount the card already delays.
        double min = delayCoarseSubstract[idxChannel] == 0 ? 0 : -delayCoarseSubstract[idxChannel];
        // Expects the owner's parameter map to hold, under this key, an MTParameter whose value is
        // an MTSliderInfo, as initInfo places there. The slider is mutated in place.
        MTParameter p = (MTParameter) owner.getParameters().get(XVP1801_0073Interface.AUDIO_DLY_C_KEYS_I[idxChannel]);
        ((MTSliderInfo) p.getValue()).min = min;
        // Moves nominal to min when min is 0 or more, or when nominal was below min. Otherwise it
        // sets nominal to 0. With min -75 and nominal 200, the first two tests fail and nominal
        // becomes 0.
        if (min > ((MTSliderInfo) p.getValue()).nominal)
            ((MTSliderInfo) p.getValue()).nominal = min;
        else
            if (((MTSliderInfo) p.getValue()).nominal > min && min >= 0)
            ((MTSliderInfo) p.getValue()).nominal = min;
        else
            if (min <= 0)
            ((MTSliderInfo) p.getValue()).nominal = 0;
        exMap.put(XVP1801_0073Interface.AUDIO_DLY_C_KEYS_I[idxChannel], p);
        // The upper bound moves with the offset, so the raw range written to the card stays
        // 0..2000 after the offset is subtracted.
        param_AP_DelayC[idxChannel].setMax(2000 + delayCoarseSubstract[idxChannel]);
        processAudioDelay_CH(idxChannel, exMap, true);
    }

    /**
     * Only INC and DEC on a locked pair are capped, and only when no tolerance target is in
     * progress. The step is limited to the smaller headroom of the two channels. For example, INC
     * with max 216, the updated channel at 200 and its neighbour at 210 gives min(16, 6) = 6, so a
     * step of 10 becomes 6.
     */
    protected int checkLockDependent(String value, int _val, int idxPair, GenericControlParameterClass pUpdated,
            GenericControlParameterClass pNeighbor, int min, int max)
    {
        int _res = _val;
        if (!setTolerTargetInProgress)
        {
            if (lock_val[idxPair] == 1)
            {
                if (value.equalsIgnoreCase("INC"))
                {
                    int nn = Math.min(max - pUpdated.getValue(), max - pNeighbor.getValue());
                    if (_val > nn)
                        _res = nn;
                }
                else
                    if (value.equalsIgnoreCase("DEC"))
                {
                    int nn = Math.min(pUpdated.getValue() - min, pNeighbor.getValue() - min);
                    if (_val > nn)
                        _res = nn;
                }
            }
        }
        return _res;
    }

    /**
     * SET passes its value through unchanged. A step that the lock cap reduces to 0 sends nothing.
     * Bytes are written later, in the listener callback setAudioProc_Level.
     */
    protected void sendLevel(int idxChannel, int idxNeighbor, String value, int val)
    {
        if (!value.equalsIgnoreCase("SET"))
        {
            val = checkLockDependent(value, val, idxChannel / 2, param_AP_LVL[idxChannel], param_AP_LVL[idxNeighbor], 0, 216);
            if (val == 0)
                return;
        }
        param_AP_LVL[idxChannel].setParameterValue(value, val);
    }

    public void setLevel_0(String value, Object val)
    {
        // Each level handler passes its pair partner (0 with 1, 2 with 3, and so on) for the lock
        // headroom check. val is cast to Integer, so any other type throws ClassCastException.
        sendLevel(0, 1, value, (Integer) val);
    }

    public void setLevel_1(String value, Object val)
    {
        sendLevel(1, 0, value, (Integer) val);
    }

    public void setLevel_2(String value, Object val)
    {
        sendLevel(2, 3, value, (Integer) val);
    }

    public void setLevel_3(String value, Object val)
    {
        sendLevel(3, 2, value, (Integer) val);
    }

    public void setLevel_4(String value, Object val)
    {
        sendLevel(4, 5, value, (Integer) val);
    }

    public void setLevel_5(String value, Object val)
    {
        sendLevel(5, 4, value, (Integer) val);
    }

    public void setLevel_6(String value, Object val)
    {
        sendLevel(6, 7, value, (Integer) val);
    }

    public void setLevel_7(String value, Object val)
    {
        sendLevel(7, 6, value, (Integer) val);
    }

    public void setLevel_8(String value, Object val)
    {
        sendLevel(8, 9, value, (Integer) val);
    }

    public void setLevel_9(String value, Object val)
    {
        sendLevel(9, 8, value, (Integer) val);
    }

    public void setLevel_10(String value, Object val)
    {
        sendLevel(10, 11, value, (Integer) val);
    }

    public void setLevel_11(String value, Object val)
    {
        sendLevel(11, 10, value, (Integer) val);
    }

    public void setLevel_12(String value, Object val)
    {
        sendLevel(12, 13, value, (Integer) val);
    }

    public void setLevel_13(String value, Object val)
    {
        sendLevel(13, 12, value, (Integer) val);
    }

    public void setLevel_14(String value, Object val)
    {
        sendLevel(14, 15, value, (Integer) val);
    }

    public void setLevel_15(String value, Object val)
    {
        sendLevel(15, 14, value, (Integer) val);
    }

    public void setLevel_16(String value, Object val)
    {
        sendLevel(16, 17, value, (Integer) val);
    }

    public void setLevel_17(String value, Object val)
    {
        sendLevel(17, 16, value, (Integer) val);
    }

    public void setLevel_18(String value, Object val)
    {
        sendLevel(18, 19, value, (Integer) val);
    }

    public void setLevel_19(String value, Object val)
    {
        sendLevel(19, 18, value, (Integer) val);
    }

    public void setLevel_20(String value, Object val)
    {
        sendLevel(20, 21, value, (Integer) val);
    }

    public void setLevel_21(String value, Object val)
    {
        sendLevel(21, 20, value, (Integer) val);
    }

    public void setLevel_22(String value, Object val)
    {
        sendLevel(22, 23, value, (Integer) val);
    }

    public void setLevel_23(String value, Object val)
    {
        sendLevel(23, 22, value, (Integer) val);
    }

    public void setLevel_24(String value, Object val)
    {
        sendLevel(24, 25, value, (Integer) val);
    }

    public void setLevel_25(String value, Object val)
    {
        sendLevel(25, 24, value, (Integer) val);
    }

    public void setLevel_26(String value, Object val)
    {
        sendLevel(26, 27, value, (Integer) val);
    }

    public void setLevel_27(String value, Object val)
    {
        sendLevel(27, 26, value, (Integer) val);
    }

    public void setLevel_28(String value, Object val)
    {
        sendLevel(28, 29, value, (Integer) val);
    }

    public void setLevel_29(String value, Object val)
    {
        sendLevel(29, 28, value, (Integer) val);
    }

    public void setLevel_30(String value, Object val)
    {
        sendLevel(30, 31, value, (Integer) val);
    }

    public void setLevel_31(String value, Object val)
    {
        sendLevel(31, 30, value, (Integer) val);
    }

    // mute
    public void setMute_0(String value, Object val)
    {
        // One thin entry point per channel, which lets a command key be registered by method name.
        // All real work is done in setMute.
        setMute(0, value, val);
    }

    public void setMute_1(String value, Object val)
    {
        setMute(1, value, val);
    }

    public void setMute_2(String value, Object val)
    {
        setMute(2, value, val);
    }

    public void setMute_3(String value, Object val)
    {
        setMute(3, value, val);
    }

    public void setMute_4(String value, Object val)
    {
        setMute(4, value, val);
    }

    public void setMute_5(String value, Object val)
    {
        setMute(5, value, val);
    }

    public void setMute_6(String value, Object val)
    {
        setMute(6, value, val);
    }

    public void setMute_7(String value, Object val)
    {
        setMute(7, value, val);
    }

    public void setMute_8(String value, Object val)
    {
        setMute(8, value, val);
    }

    public void setMute_9(String value, Object val)
    {
        setMute(9, value, val);
    }

    public void setMute_10(String value, Object val)
    {
        setMute(10, value, val);
    }

    public void setMute_11(String value, Object val)
    {
        setMute(11, value, val);
    }

    public void setMute_12(String value, Object val)
    {
        setMute(12, value, val);
    }

    public void setMute_13(String value, Object val)
    {
        setMute(13, value, val);
    }

    public void setMute_14(String value, Object val)
    {
        setMute(14, value, val);
    }

    public void setMute_15(String value, Object val)
    {
        setMute(15, value, val);
    }

    public void setMute_16(String value, Object val)
    {
        setMute(16, value, val);
    }

    public void setMute_17(String value, Object val)
    {
        setMute(17, value, val);
    }

    public void setMute_18(String value, Object val)
    {
        setMute(18, value, val);
    }

    public void setMute_19(String value, Object val)
    {
        setMute(19, value, val);
    }

    public void setMute_20(String value, Object val)
    {
        setMute(20, value, val);
    }

    public void setMute_21(String value, Object val)
    {
        setMute(21, value, val);
    }

    public void setMute_22(String value, Object val)
    {
        setMute(22, value, val);
    }

    public void setMute_23(String value, Object val)
    {
        setMute(23, value, val);
    }

    public void setMute_24(String value, Object val)
    {
        setMute(24, value, val);
    }

    public void setMute_25(String value, Object val)
    {
        setMute(25, value, val);
    }

    public void setMute_26(String value, Object val)
    {
        setMute(26, value, val);
    }

    public void setMute_27(String value, Object val)
    {
        setMute(27, value, val);
    }

    public void setMute_28(String value, Object val)
    {
        setMute(28, value, val);
    }

    public void setMute_29(String value, Object val)
    {
        setMute(29, value, val);
    }

    public void setMute_30(String value, Object val)
    {
        setMute(30, value, val);
    }

    public void setMute_31(String value, Object val)
    {
        setMute(31, value, val);
    }

    // phase
    public void setPhase_0(String value, Object val)
    {
        // Per-channel reflective entry point for phase. The work is done in setPhase, which shares
        // the flags byte with mute and detect.
        setPhase(0, value, val);
    }

    public void setPhase_1(String value, Object val)
    {
        setPhase(1, value, val);
    }

    public void setPhase_2(String value, Object val)
    {
        setPhase(2, value, val);
    }

    public void setPhase_3(String value, Object val)
    {
        setPhase(3, value, val);
    }

    public void setPhase_4(String value, Object val)
    {
        setPhase(4, value, val);
    }

    public void setPhase_5(String value, Object val)
    {
        setPhase(5, value, val);
    }

    public void setPhase_6(String value, Object val)
    {
        setPhase(6, value, val);
    }

    public void setPhase_7(String value, Object val)
    {
        setPhase(7, value, val);
    }

    public void setPhase_8(String value, Object val)
    {
        setPhase(8, value, val);
    }

    public void setPhase_9(String value, Object val)
    {
        setPhase(9, value, val);
    }

    public void setPhase_10(String value, Object val)
    {
        setPhase(10, value, val);
    }

    public void setPhase_11(String value, Object val)
    {
        setPhase(11, value, val);
    }

    public void setPhase_12(String value, Object val)
    {
        setPhase(12, value, val);
    }

    public void setPhase_13(String value, Object val)
    {
        setPhase(13, value, val);
    }

    public void setPhase_14(String value, Object val)
    {
        setPhase(14, value, val);
    }

    public void setPhase_15(String value, Object val)
    {
        setPhase(15, value, val);
    }

    public void setPhase_16(String value, Object val)
    {
        setPhase(16, value, val);
    }

    public void setPhase_17(String value, Object val)
    {
        setPhase(17, value, val);
    }

    public void setPhase_18(String value, Object val)
    {
        setPhase(18, value, val);
    }

    public void setPhase_19(String value, Object val)
    {
        setPhase(19, value, val);
    }

    public void setPhase_20(String value, Object val)
    {
        setPhase(20, value, val);
    }

    public void setPhase_21(String value, Object val)
    {
        setPhase(21, value, val);
    }

    public void setPhase_22(String value, Object val)
    {
        setPhase(22, value, val);
    }

    public void setPhase_23(String value, Object val)
    {
        setPhase(23, value, val);
    }

    public void setPhase_24(String value, Object val)
    {
        setPhase(24, value, val);
    }

    public void setPhase_25(String value, Object val)
    {
        setPhase(25, value, val);
    }

    public void setPhase_26(String value, Object val)
    {
        setPhase(26, value, val);
    }

    public void setPhase_27(String value, Object val)
    {
        setPhase(27, value, val);
    }

    public void setPhase_28(String value, Object val)
    {
        setPhase(28, value, val);
    }

    public void setPhase_29(String value, Object val)
    {
        setPhase(29, value, val);
    }

    public void setPhase_30(String value, Object val)
    {
        setPhase(30, value, val);
    }

    public void setPhase_31(String value, Object val)
    {
        setPhase(31, value, val);
    }

    // delay coarse
    public void setDelay_C_0(String value, Object val)
    {
        // Coarse delay commands go straight to the parameter object with no lock headroom cap.
        // Locking is applied later, in setAudioProc_DelayC.
        param_AP_DelayC[0].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_1(String value, Object val)
    {
        param_AP_DelayC[1].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_2(String value, Object val)
    {
        param_AP_DelayC[2].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_3(String value, Object val)
    {
        param_AP_DelayC[3].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_4(String value, Object val)
    {
        param_AP_DelayC[4].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_5(String value, Object val)
    {
        param_AP_DelayC[5].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_6(String value, Object val)
    {
        param_AP_DelayC[6].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_7(String value, Object val)
    {
        param_AP_DelayC[7].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_8(String value, Object val)
    {
        param_AP_DelayC[8].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_9(String value, Object val)
    {
        param_AP_DelayC[9].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_10(String value, Object val)
    {
        param_AP_DelayC[10].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_11(String value, Object val)
    {
        param_AP_DelayC[11].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_12(String value, Object val)
    {
        param_AP_DelayC[12].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_13(String value, Object val)
    {
        param_AP_DelayC[13].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_14(String value, Object val)
    {
        param_AP_DelayC[14].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_15(String value, Object val)
    {
        param_AP_DelayC[15].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_16(String value, Object val)
    {
        param_AP_DelayC[16].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_17(String value, Object val)
    {
        param_AP_DelayC[17].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_18(String value, Object val)
    {
        param_AP_DelayC[18].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_19(String value, Object val)
    {
        param_AP_DelayC[19].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_20(String value, Object val)
    {
        param_AP_DelayC[20].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_21(String value, Object val)
    {
        param_AP_DelayC[21].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_22(String value, Object val)
    {
        param_AP_DelayC[22].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_23(String value, Object val)
    {
        param_AP_DelayC[23].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_24(String value, Object val)
    {
        param_AP_DelayC[24].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_25(String value, Object val)
    {
        param_AP_DelayC[25].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_26(String value, Object val)
    {
        param_AP_DelayC[26].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_27(String value, Object val)
    {
        param_AP_DelayC[27].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_28(String value, Object val)
    {
        param_AP_DelayC[28].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_29(String value, Object val)
    {
        param_AP_DelayC[29].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_30(String value, Object val)
    {
        param_AP_DelayC[30].setParameterValue(value, (Integer) val);
    }

    public void setDelay_C_31(String value, Object val)
    {
        param_AP_DelayC[31].setParameterValue(value, (Integer) val);
    }

    // delay fine
    public void setDelay_F_0(String value, Object val)
    {
        // Like coarse delay, fine delay commands are not capped here. The parameter object's
        // callback leads to setAudioProc_DelayF.
        param_AP_DelayF[0].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_1(String value, Object val)
    {
        param_AP_DelayF[1].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_2(String value, Object val)
    {
        param_AP_DelayF[2].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_3(String value, Object val)
    {
        param_AP_DelayF[3].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_4(String value, Object val)
    {
        param_AP_DelayF[4].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_5(String value, Object val)
    {
        param_AP_DelayF[5].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_6(String value, Object val)
    {
        param_AP_DelayF[6].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_7(String value, Object val)
    {
        param_AP_DelayF[7].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_8(String value, Object val)
    {
        param_AP_DelayF[8].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_9(String value, Object val)
    {
        param_AP_DelayF[9].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_10(String value, Object val)
    {
        param_AP_DelayF[10].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_11(String value, Object val)
    {
        param_AP_DelayF[11].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_12(String value, Object val)
    {
        param_AP_DelayF[12].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_13(String value, Object val)
    {
        param_AP_DelayF[13].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_14(String value, Object val)
    {
        param_AP_DelayF[14].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_15(String value, Object val)
    {
        param_AP_DelayF[15].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_16(String value, Object val)
    {
        param_AP_DelayF[16].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_17(String value, Object val)
    {
        param_AP_DelayF[17].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_18(String value, Object val)
    {
        param_AP_DelayF[18].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_19(String value, Object val)
    {
        param_AP_DelayF[19].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_20(String value, Object val)
    {
        param_AP_DelayF[20].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_21(String value, Object val)
    {
        param_AP_DelayF[21].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_22(String value, Object val)
    {
        param_AP_DelayF[22].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_23(String value, Object val)
    {
        param_AP_DelayF[23].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_24(String value, Object val)
    {
        param_AP_DelayF[24].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_25(String value, Object val)
    {
        param_AP_DelayF[25].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_26(String value, Object val)
    {
        param_AP_DelayF[26].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_27(String value, Object val)
    {
        param_AP_DelayF[27].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_28(String value, Object val)
    {
        param_AP_DelayF[28].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_29(String value, Object val)
    {
        param_AP_DelayF[29].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_30(String value, Object val)
    {
        param_AP_DelayF[30].setParameterValue(value, (Integer) val);
    }

    public void setDelay_F_31(String value, Object val)
    {
        param_AP_DelayF[31].setParameterValue(value, (Integer) val);
    }

    // lock
    public void setLock_0(String value, Object val)
    {
        // Lock handlers are numbered by pair, 0..15, not by channel.
        setLock(0, value, val);
    }

    public void setLock_1(String value, Object val)
    {
        setLock(1, value, val);
    }

    public void setLock_2(String value, Object val)
    {
        setLock(2, value, val);
    }

    public void setLock_3(String value, Object val)
    {
        setLock(3, value, val);
    }

    public void setLock_4(String value, Object val)
    {
        setLock(4, value, val);
    }

    public void setLock_5(String value, Object val)
    {
        setLock(5, value, val);
    }

    public void setLock_6(String value, Object val)
    {
        setLock(6, value, val);
    }

    public void setLock_7(String value, Object val)
    {
        setLock(7, value, val);
    }

    public void setLock_8(String value, Object val)
    {
        setLock(8, value, val);
    }

    public void setLock_9(String value, Object val)
    {
        setLock(9, value, val);
    }

    public void setLock_10(String value, Object val)
    {
        setLock(10, value, val);
    }

    public void setLock_11(String value, Object val)
    {
        setLock(11, value, val);
    }

    public void setLock_12(String value, Object val)
    {
        setLock(12, value, val);
    }

    public void setLock_13(String value, Object val)
    {
        setLock(13, value, val);
    }

    public void setLock_14(String value, Object val)
    {
        setLock(14, value, val);
    }

    public void setLock_15(String value, Object val)
    {
        setLock(15, value, val);
    }

    // silence detect
    public void setSilenceDet_0(String value, Object val)
    {
        // Per-channel reflective entry point that toggles the audio detect bit through
        // setSilenceDet.
        setSilenceDet(0, value, val);
    }

    public void setSilenceDet_1(String value, Object val)
    {
        setSilenceDet(1, value, val);
    }

    public void setSilenceDet_2(String value, Object val)
    {
        setSilenceDet(2, value, val);
    }

    public void setSilenceDet_3(String value, Object val)
    {
        setSilenceDet(3, value, val);
    }

    public void setSilenceDet_4(String value, Object val)
    {
        setSilenceDet(4, value, val);
    }

    public void setSilenceDet_5(String value, Object val)
    {
        setSilenceDet(5, value, val);
    }

    public void setSilenceDet_6(String value, Object val)
    {
        setSilenceDet(6, value, val);
    }

    public void setSilenceDet_7(String value, Object val)
    {
        setSilenceDet(7, value, val);
    }

    public void setSilenceDet_8(String value, Object val)
    {
        setSilenceDet(8, value, val);
    }

    public void setSilenceDet_9(String value, Object val)
    {
        setSilenceDet(9, value, val);
    }

    public void setSilenceDet_10(String value, Object val)
    {
        setSilenceDet(10, value, val);
    }

    public void setSilenceDet_11(String value, Object val)
    {
        setSilenceDet(11, value, val);
    }

    public void setSilenceDet_12(String value, Object val)
    {
        setSilenceDet(12, value, val);
    }

    public void setSilenceDet_13(String value, Object val)
    {
        setSilenceDet(13, value, val);
    }

    public void setSilenceDet_14(String value, Object val)
    {
        setSilenceDet(14, value, val);
    }

    public void setSilenceDet_15(String value, Object val)
    {
        setSilenceDet(15, value, val);
    }

    public void setSilenceDet_16(String value, Object val)
    {
        setSilenceDet(16, value, val);
    }

    public void setSilenceDet_17(String value, Object val)
    {
        setSilenceDet(17, value, val);
    }

    public void setSilenceDet_18(String value, Object val)
    {
        setSilenceDet(18, value, val);
    }

    public void setSilenceDet_19(String value, Object val)
    {
        setSilenceDet(19, value, val);
    }

    public void setSilenceDet_20(String value, Object val)
    {
        setSilenceDet(20, value, val);
    }

    public void setSilenceDet_21(String value, Object val)
    {
        setSilenceDet(21, value, val);
    }

    public void setSilenceDet_22(String value, Object val)
    {
        setSilenceDet(22, value, val);
    }

    public void setSilenceDet_23(String value, Object val)
    {
        setSilenceDet(23, value, val);
    }

    public void setSilenceDet_24(String value, Object val)
    {
        setSilenceDet(24, value, val);
    }

    public void setSilenceDet_25(String value, Object val)
    {
        setSilenceDet(25, value, val);
    }

    public void setSilenceDet_26(String value, Object val)
    {
        setSilenceDet(26, value, val);
    }

    public void setSilenceDet_27(String value, Object val)
    {
        setSilenceDet(27, value, val);
    }

    public void setSilenceDet_28(String value, Object val)
    {
        setSilenceDet(28, value, val);
    }

    public void setSilenceDet_29(String value, Object val)
    {
        setSilenceDet(29, value, val);
    }

    public void setSilenceDet_30(String value, Object val)
    {
        setSilenceDet(30, value, val);
    }

    public void setSilenceDet_31(String value, Object val)
    {
        setSilenceDet(31, value, val);
    }

    // noSigDelay
    public void setNSD_Threshold_0(String value, Object val)
    {
        // Per-channel reflective entry point for the no-signal threshold, which has codes 0..4.
        setNSD_Threshold(0, value, val);
    }

    public void setNSD_Threshold_1(String value, Object val)
    {
        setNSD_Threshold(1, value, val);
    }

    public void setNSD_Threshold_2(String value, Object val)
    {
        setNSD_Threshold(2, value, val);
    }

    public void setNSD_Threshold_3(String value, Object val)
    {
        setNSD_Threshold(3, value, val);
    }

    public void setNSD_Threshold_4(String value, Object val)
    {
        setNSD_Threshold(4, value, val);
    }

    public void setNSD_Threshold_5(String value, Object val)
    {
        setNSD_Threshold(5, value, val);
    }

    public void setNSD_Threshold_6(String value, Object val)
    {
        setNSD_Threshold(6, value, val);
    }

    public void setNSD_Threshold_7(String value, Object val)
    {
        setNSD_Threshold(7, value, val);
    }

    public void setNSD_Threshold_8(String value, Object val)
    {
        setNSD_Threshold(8, value, val);
    }

    public void setNSD_Threshold_9(String value, Object val)
    {
        setNSD_Threshold(9, value, val);
    }

    public void setNSD_Threshold_10(String value, Object val)
    {
        setNSD_Threshold(10, value, val);
    }

    public void setNSD_Threshold_11(String value, Object val)
    {
        setNSD_Threshold(11, value, val);
    }

    public void setNSD_Threshold_12(String value, Object val)
    {
        setNSD_Threshold(12, value, val);
    }

    public void setNSD_Threshold_13(String value, Object val)
    {
        setNSD_Threshold(13, value, val);
    }

    public void setNSD_Threshold_14(String value, Object val)
    {
        setNSD_Threshold(14, value, val);
    }

    public void setNSD_Threshold_15(String value, Object val)
    {
        setNSD_Threshold(15, value, val);
    }

    public void setNSD_Threshold_16(String value, Object val)
    {
        setNSD_Threshold(16, value, val);
    }

    public void setNSD_Threshold_17(String value, Object val)
    {
        setNSD_Threshold(17, value, val);
    }

    public void setNSD_Threshold_18(String value, Object val)
    {
        setNSD_Threshold(18, value, val);
    }

    public void setNSD_Threshold_19(String value, Object val)
    {
        setNSD_Threshold(19, value, val);
    }

    public void setNSD_Threshold_20(String value, Object val)
    {
        setNSD_Threshold(20, value, val);
    }

    public void setNSD_Threshold_21(String value, Object val)
    {
        setNSD_Threshold(21, value, val);
    }

    public void setNSD_Threshold_22(String value, Object val)
    {
        setNSD_Threshold(22, value, val);
    }

    public void setNSD_Threshold_23(String value, Object val)
    {
        setNSD_Threshold(23, value, val);
    }

    public void setNSD_Threshold_24(String value, Object val)
    {
        setNSD_Threshold(24, value, val);
    }

    public void setNSD_Threshold_25(String value, Object val)
    {
        setNSD_Threshold(25, value, val);
    }

    public void setNSD_Threshold_26(String value, Object val)
    {
        setNSD_Threshold(26, value, val);
    }

    public void setNSD_Threshold_27(String value, Object val)
    {
        setNSD_Threshold(27, value, val);
    }

    public void setNSD_Threshold_28(String value, Object val)
    {
        setNSD_Threshold(28, value, val);
    }

    public void setNSD_Threshold_29(String value, Object val)
    {
        setNSD_Threshold(29, value, val);
    }

    public void setNSD_Threshold_30(String value, Object val)
    {
        setNSD_Threshold(30, value, val);
    }

    public void setNSD_Threshold_31(String value, Object val)
    {
        setNSD_Threshold(31, value, val);
    }

    /**
     * Per-channel reflective entry point for the no-signal delay code 0..15, which indexes
     * DELAY_SEC.
     */
    public void setNSD_Delay_0(String value, Object val)
    {
        setNSD_Delay(0, value, val);
    }

    public void setNSD_Delay_1(String value, Object val)
    {
        setNSD_Delay(1, value, val);
    }

    public void setNSD_Delay_2(String value, Object val)
    {
        setNSD_Delay(2, value, val);
    }

    public void setNSD_Delay_3(String value, Object val)
    {
        setNSD_Delay(3, value, val);
    }

    public void setNSD_Delay_4(String value, Object val)
    {
        setNSD_Delay(4, value, val);
    }

    public void setNSD_Delay_5(String value, Object val)
    {
        setNSD_Delay(5, value, val);
    }

    public void setNSD_Delay_6(String value, Object val)
    {
        setNSD_Delay(6, value, val);
    }

    public void setNSD_Delay_7(String value, Object val)
    {
        setNSD_Delay(7, value, val);
    }

    public void setNSD_Delay_8(String value, Object val)
    {
        setNSD_Delay(8, value, val);
    }

    public void setNSD_Delay_9(String value, Object val)
    {
        setNSD_Delay(9, value, val);
    }

    public void setNSD_Delay_10(String value, Object val)
    {
        setNSD_Delay(10, value, val);
    }

    public void setNSD_Delay_11(String value, Object val)
    {
        setNSD_Delay(11, value, val);
    }

    public void setNSD_Delay_12(String value, Object val)
    {
        setNSD_Delay(12, value, val);
    }

    public void setNSD_Delay_13(String value, Object val)
    {
        setNSD_Delay(13, value, val);
    }

    public void setNSD_Delay_14(String value, Object val)
    {
        setNSD_Delay(14, value, val);
    }

    public void setNSD_Delay_15(String value, Object val)
    {
        setNSD_Delay(15, value, val);
    }

    public void setNSD_Delay_16(String value, Object val)
    {
        setNSD_Delay(16, value, val);
    }

    public void setNSD_Delay_17(String value, Object val)
    {
        setNSD_Delay(17, value, val);
    }

    public void setNSD_Delay_18(String value, Object val)
    {
        setNSD_Delay(18, value, val);
    }

    public void setNSD_Delay_19(String value, Object val)
    {
        setNSD_Delay(19, value, val);
    }

    public void setNSD_Delay_20(String value, Object val)
    {
        setNSD_Delay(20, value, val);
    }

    public void setNSD_Delay_21(String value, Object val)
    {
        setNSD_Delay(21, value, val);
    }

    public void setNSD_Delay_22(String value, Object val)
    {
        setNSD_Delay(22, value, val);
    }

    public void setNSD_Delay_23(String value, Object val)
    {
        setNSD_Delay(23, value, val);
    }

    public void setNSD_Delay_24(String value, Object val)
    {
        setNSD_Delay(24, value, val);
    }

    public void setNSD_Delay_25(String value, Object val)
    {
        setNSD_Delay(25, value, val);
    }

    public void setNSD_Delay_26(String value, Object val)
    {
        setNSD_Delay(26, value, val);
    }

    public void setNSD_Delay_27(String value, Object val)
    {
        setNSD_Delay(27, value, val);
    }

    public void setNSD_Delay_28(String value, Object val)
    {
        setNSD_Delay(28, value, val);
    }

    public void setNSD_Delay_29(String value, Object val)
    {
        setNSD_Delay(29, value, val);
    }

    public void setNSD_Delay_30(String value, Object val)
    {
        setNSD_Delay(30, value, val);
    }

    public void setNSD_Delay_31(String value, Object val)
    {
        setNSD_Delay(31, value, val);
    }

    // set
    protected void setLock(int idxChannel, String value, Object val)
    {
        // idxChannel here is a pair index. The new value is worked out from the command, its
        // argument and the cached lock state within 0..1. Integer.MAX_VALUE means there is nothing
        // to send.
        int v = DensiteByteParser.getNewIntVal(value, ((Integer) val).intValue(), lock_val[idxChannel], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        // Both channel slots carry the lock byte. lock_val itself is only updated when the card's
        // answer is decoded.
        audProcBytes[idxChannel][0] = (byte) v;
        audProcBytes[idxChannel][8] = (byte) v;
        sendAudProcCommand(idxChannel, XVP1801_0073Interface.AUDIO_LOCK_KEYS[idxChannel]);
    }

    protected void setPhase(int idxChannel, String value, Object val)
    {
        // Phase is bit 0 of the flags byte, which is byte 2 for even channels and byte 10 for odd
        // ones. insertBitInByte keeps mute and detect in bits 1 and 2.
        int v = DensiteByteParser.getNewIntVal(value, ((Integer) val).intValue(), phase_val[idxChannel], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        int idxFirst = idxChannel / 2;
        int idxByte = (idxChannel % 2 == 0) ? 2 : 10;
        audProcBytes[idxFirst][idxByte] = DensiteByteParser.insertBitInByte(audProcBytes[idxFirst][idxByte], v, 0);
        sendAudProcCommand(idxFirst, XVP1801_0073Interface.AUDIO_PHASE_KEYS[idxChannel]);
    }

    protected void setMute(int idxChannel, String value, Object val)
    {
        // Mute is bit 1 of the same flags byte. The cached mute_val is left as it is until a
        // decoded block updates it.
        int v = DensiteByteParser.getNewIntVal(value, ((Integer) val).intValue(), mute_val[idxChannel], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        int idxFirst = idxChannel / 2;
        int idxByte = (idxChannel % 2 == 0) ? 2 : 10;
        audProcBytes[idxFirst][idxByte] = DensiteByteParser.insertBitInByte(audProcBytes[idxFirst][idxByte], v, 1);
        sendAudProcCommand(idxFirst, XVP1801_0073Interface.AUDIO_MUTE_KEYS[idxChannel]);
    }

    protected void setSilenceDet(int idxChannel, String value, Object val)
    {
        // Audio detect is bit 2 of the flags byte. Its cached value changes only when a block is
        // decoded, and that change then re-derives the channel status.
        int v = DensiteByteParser.getNewIntVal(value, ((Integer) val).intValue(), audDet_val[idxChannel], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        int idxFirst = idxChannel / 2;
        int idxByte = (idxChannel % 2 == 0) ? 2 : 10;
        audProcBytes[idxFirst][idxByte] = DensiteByteParser.insertBitInByte(audProcBytes[idxFirst][idxByte], v, 2);
        sendAudProcCommand(idxFirst, XVP1801_0073Interface.CHANNELS_ALARMS[idxChannel]);
    }

    public void setNSD_Threshold(int idxChannel, String value, Object val)
    {
        // The threshold code, bounded to 0..4, is stored whole in byte 6 or byte 14 rather than as
        // a bit.
        int v = DensiteByteParser.getNewIntVal(value, ((Integer) val).intValue(), sigThreshold[idxChannel], 0, 4);
        if (v == Integer.MAX_VALUE)
            return;
        int idxByte = idxChannel % 2 == 0 ? 6 : 14;
        int idxFirst = idxChannel / 2;
        audProcBytes[idxFirst][idxByte] = (byte) v;
        sendAudProcCommand(idxFirst, XVP1801_0073Interface.AUD_NO_SIGNAL_THRESHOLDS[idxChannel]);
    }

    public void setNSD_Delay(int idxChannel, String value, Object val)
    {
        // The delay code, bounded to 0..15, is stored whole in byte 7 or byte 15, next to the
        // threshold.
        int v = DensiteByteParser.getNewIntVal(value, ((Integer) val).intValue(), noSigDelay[idxChannel], 0, 15);
        if (v == Integer.MAX_VALUE)
            return;
        int idxByte = idxChannel % 2 == 0 ? 7 : 15;
        int idxFirst = idxChannel / 2;
        audProcBytes[idxFirst][idxByte] = (byte) v;
        sendAudProcCommand(idxFirst, XVP1801_0073Interface.AUD_NO_SIGNAL_ALARM_DELAYS[idxChannel]);
    }

    // aux send methods
    protected void sendAudProcCommand(int idxPairChannels, String key)
    {
        // Sends a copy, so the owner cannot change the cache through msg, and later edits to the
        // cache do not change a message already handed over. The value argument carries the pair
        // index.
        byte[] msg = new byte[16];
        System.arraycopy(audProcBytes[idxPairChannels], 0, msg, 0, msg.length);
        ((AudioProcClassOwner) this.owner).setAudioProcCommand(this, idxPairChannels, msg, key);
    }

    /**
     * Fills map with display descriptors keyed by the *_I keys, for 16 pairs and 32 channels
     * whatever numChPairs is. Lock, threshold, no-signal delay and silence detect share one
     * MTParameter across all their keys. Each channel gets its own coarse delay object, because
     * updateCoarseDelay_I mutates min and nominal per channel.
     */
    public void initInfo(Map map)
    {
        MTParameter chLockParam, chMuteParam, chPhInvertParam, chSigThresholdParam, chNoSigDelayParam;
        MTChoiceInfo chInfo;
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        chLockParam = new MTParameter(chInfo, 22, true, 2);
        for (int i = 0; i < 16; i++)
            map.put(XVP1801_0073Interface.AUDIO_LOCK_KEYS_I[i], chLockParam);
        for (int i = 0; i < 32; i++)
        {
            String ch = "CH " + (i + 1) + " ";
            // Starts with the unshifted 0..2000 range. updateCoarseDelay_I replaces the minimum
            // once an offset is known.
            MTSliderInfo coarseDelay = new MTSliderInfo(ch + LEX.GenericTitles[74], 0.0d, 2000d, 1.0d, 200, 0.0d, LEX.GenericUnits[1]);
            MTParameter coarseDelayCh1Param = new MTParameter(coarseDelay, 21, true, 1);
            // Matches the decode: raw -100..100 becomes parameter 0..200, and the slider shows
            // -100..100.
            MTSliderInfo fineDelay = new MTSliderInfo(ch + LEX.GenericTitles[75], -100d, 100d, 1.0d, 30, 0.0d, LEX.GenericUnits[8]);
            MTParameter fineDelayCh1Param = new MTParameter(fineDelay, 21, true, 1);
            // The slider runs from -96 to 12 in steps of 0.5, which is 216 steps, matching the raw
            // level range 0..216.
            MTSliderInfo audLevel = new MTSliderInfo(ch, -96.0d, 12.0d, 0.5d, 10, 0.0d, LEX.GenericUnits[4]);
            MTParameter lvlParam = new MTParameter(audLevel, 21, true, 1);
            map.put(XVP1801_0073Interface.AUDIO_LVL_KEYS_I[i], lvlParam);
            chInfo = new MTChoiceInfo();
            chInfo.name = LEX.GenericTitles[5];
            chInfo.choices = onOffChoice;
            chMuteParam = new MTParameter(chInfo, 22, true, 2);
            map.put(XVP1801_0073Interface.AUDIO_MUTE_KEYS_I[i], chMuteParam);
            chInfo = new MTChoiceInfo();
            chInfo.name = LEX.GenericTitles[76];
            chInfo.choices = onOffChoice;
            chPhInvertParam = new MTParameter(chInfo, 22, true, 2);
            map.put(XVP1801_0073Interface.AUDIO_PHASE_KEYS_I[i], chPhInvertParam);
            map.put(XVP1801_0073Interface.AUDIO_DLY_C_KEYS_I[i], coarseDelayCh1Param);
            map.put(XVP1801_0073Interface.AUDIO_DLY_F_KEYS_I[i], fineDelayCh1Param);
        }
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[26];
        // Five choices, one per threshold code 0..4 accepted by the decoder and by
        // setNSD_Threshold.
        chInfo.choices = new MTChoice[5];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[175], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[176], null, true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[177], null, true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[178], null, true);
        chInfo.choices[4] = new MTChoice(LEX.GenericKeys[179], null, true);
        chSigThresholdParam = new MTParameter(chInfo, 22, true,
                2);
        for (int i = 0; i < XVP1801_0073Interface.AUD_NO_SIGNAL_THRESHOLDS_INFO.length; i++)
            map.put(XVP1801_0073Interface.AUD_NO_SIGNAL_THRESHOLDS_INFO[i], chSigThresholdParam);
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[25];
        // One choice per DELAY_SEC label, so choice index and delay code coincide.
        chInfo.choices = new MTChoice[DELAY_SEC.length];
        for (int i = 0; i < DELAY_SEC.length; i++)
            chInfo.choices[i] = new MTChoice(DELAY_SEC[i], null, true);
        chNoSigDelayParam = new MTParameter(chInfo, 22, true,
                2);
        for (int i = 0; i < XVP1801_0073Interface.AUD_NO_SIGNAL_ALARM_DELAYS_INFO.length; i++)
            map.put(XVP1801_0073Interface.AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i], chNoSigDelayParam);
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Silence detect";
        chInf.choices = onOffChoice;
        MTParameter param = new MTParameter(chInf, 22, true,
                2);
        for (int i = 0; i < 32; i++)
            map.put(XVP1801_0073Interface.CHANNELS_ALARMS_INFO[i], param);
    }

    /**
     * Finds which parameter object fired by identity, checking level first, then coarse delay,
     * then fine delay. idx is -1 when each search starts, because a hit returns at once. A source
     * found in none of the arrays is ignored.
     */
    public void setParameterValue(GenericControlParameterClass source, int value)
    {
        int idx = -1;
        for (int i = 0; i < param_AP_LVL.length; i++)
            if (param_AP_LVL[i] == source)
            {
                idx = i;
                break;
            }
        if (idx != -1)
        {
            setAudioProc_Level(idx, value);
            return;
        }
        for (int i = 0; i < param_AP_DelayC.length; i++)
            if (param_AP_DelayC[i] == source)
            {
                idx = i;
                break;
            }
        if (idx != -1)
        {
            setAudioProc_DelayC(idx, value);
            return;
        }
        for (int i = 0; i < param_AP_DelayF.length; i++)
            if (param_AP_DelayF[i] == source)
            {
                idx = i;
                break;
            }
        if (idx != -1)
        {
            setAudioProc_DelayF(idx, value);
            return;
        }

    }

    /**
     * Unlocked, only this channel's level byte is written. Locked, the partner is moved to keep
     * the captured difference. If the partner would leave 0..216, it is clamped there and this
     * channel is recomputed. For example, channel A at 200 with diff -30 needs B at 230; B is
     * clamped to 216 and A becomes 186. Values 128..216 are stored as negative bytes and read back
     * by the +256 step in processAudioProc.
     */
    protected void setAudioProc_Level(int idx, int value)
    {
        if (idx != -1)
        {
            int idxChannel, dif, oVal;
            idxChannel = idx / 2;
            if (lock_val[idxChannel] == 1 && !setTolerTargetInProgress)
            {
                oVal = 0;
                if (idx % 2 == 0)
                {
                    dif = diff_val[idxChannel];
                    oVal = value - dif;
                    if (oVal > 216)
                    {
                        oVal = 216;
                        value = oVal + dif;
                    }
                    if (oVal < 0)
                    {
                        oVal = 0;
                        value = oVal + dif;
                    }
                    audProcBytes[idxChannel][1] = (byte) value;
                    audProcBytes[idxChannel][9] = (byte) oVal;
                }
                else
                {
                    dif = diff_val[idxChannel];
                    // diff_val is channel A minus channel B, so for the odd channel the partner is
                    // value + dif.
                    oVal = value + dif;
                    if (oVal > 216)
                    {
                        oVal = 216;
                        value = oVal - dif;
                    }
                    if (oVal < 0)
                    {
                        oVal = 0;
                        value = oVal - dif;
                    }
                    audProcBytes[idxChannel][9] = (byte) value;
                    audProcBytes[idxChannel][1] = (byte) oVal;
                }
            }
            else
            {
                // no lock
                if (idx % 2 == 0)
                    audProcBytes[idxChannel][1] = (byte) value;
                else
                    audProcBytes[idxChannel][9] = (byte) value;
            }
            // The whole pair block is sent with the channel's own level key, even when both
            // channels changed.
            sendAudProcCommand(idxChannel, XVP1801_0073Interface.AUDIO_LVL_KEYS[idx]);
        }
    }

    /**
     * Works on displayed values, which include each channel's offset, and converts back to raw
     * values before encoding. For example, with both offsets 75 and a diff of 0, a value of 100
     * writes raw 25 into bytes 3 and 4 and raw 25 into bytes 11 and 12.
     */
    protected void setAudioProc_DelayC(int idx, int value)
    {
        if (idx != -1)
        {
            int idxChannel, dif, oVal, mx;
            idxChannel = idx / 2;
            if (lock_val[idxChannel] == 1 && !setTolerTargetInProgress)
            {
                oVal = 0;
                // idx ^ 1 gives the pair partner (4 with 5, for example). The partner's ceiling is
                // its own shifted maximum of 2000 plus its offset.
                mx = 2000 + delayCoarseSubstract[idx ^ 1];
                if (idx % 2 == 0)
                {
                    dif = diff_coarse[idxChannel];
                    oVal = value - dif;
                    if (oVal > mx)
                    {
                        oVal = mx;
                        value = oVal + dif;
                    }
                    if (oVal < 0)
                    {
                        oVal = 0;
                        value = oVal + dif;
                    }
                    // Each side subtracts its own offset, because the two channels of a pair can
                    // carry different compensations.
                    value -= delayCoarseSubstract[idx];
                    oVal -= delayCoarseSubstract[idx ^ 1];
                    byte xx[] = DensiteByteParser.set2BytesVal(value);
                    byte oxx[] = DensiteByteParser.set2BytesVal(oVal);
                    audProcBytes[idxChannel][3] = xx[0];
                    audProcBytes[idxChannel][4] = xx[1];
                    audProcBytes[idxChannel][11] = oxx[0];
                    audProcBytes[idxChannel][12] = oxx[1];
                }
                else
                {
                    dif = diff_coarse[idxChannel];
                    oVal = value + dif;
                    if (oVal > mx)
                    {
                        oVal = mx;
                        value = oVal - dif;
                    }
                    if (oVal < 0)
                    {
                        oVal = 0;
                        value = oVal - dif;
                    }
                    value -= delayCoarseSubstract[idx];
                    oVal -= delayCoarseSubstract[idx ^ 1];
                    byte xx[] = DensiteByteParser.set2BytesVal(value);
                    byte oxx[] = DensiteByteParser.set2BytesVal(oVal);
                    audProcBytes[idxChannel][3] = oxx[0];
                    audProcBytes[idxChannel][4] = oxx[1];
                    audProcBytes[idxChannel][11] = xx[0];
                    audProcBytes[idxChannel][12] = xx[1];
                }
            }
            else
            {
                // no lock
                value -= delayCoarseSubstract[idx];
                if (idx % 2 == 0)
                {
                    byte xx[] = DensiteByteParser.set2BytesVal(value);
                    audProcBytes[idxChannel][3] = xx[0];
                    audProcBytes[idxChannel][4] = xx[1];
                }
                else
                {
                    byte xx[] = DensiteByteParser.set2BytesVal(value);
                    audProcBytes[idxChannel][11] = xx[0];
                    audProcBytes[idxChannel][12] = xx[1];
                }
            }
            sendAudProcCommand(idxChannel, XVP1801_0073Interface.AUDIO_DLY_C_KEYS[idx]);
        }
    }

    /**
     * Maps parameter 0..200 back to the signed raw value. For example, 130 is written as 30 in
     * byte 5 for even channels or byte 13 for odd ones.
     */
    protected void setAudioProc_DelayF(int idx, int value)
    {
        if (idx != -1)
        {
            int idxFirst = idx / 2;
            if (idx % 2 == 0)
                audProcBytes[idxFirst][5] = (byte) (value - 100);
            else
                audProcBytes[idxFirst][13] = (byte) (value - 100);
            sendAudProcCommand(idxFirst, XVP1801_0073Interface.AUDIO_DLY_F_KEYS[idx]);
        }
    }

    /**
     * Detaches and drops the parameter objects and clears owner. Any later call that reaches
     * owner, such as sendAudProcCommand, would dereference null, so nothing may call into this
     * object after cleanUp.
     */
    public void cleanUp()
    {
        owner = null;
        for (int i = 0; i < numberOfChannels; i++)
        {
            param_AP_DelayC[i].setListener(null);
            param_AP_DelayF[i].setListener(null);
            param_AP_LVL[i].setListener(null);
            param_AP_DelayC[i] = null;
            param_AP_DelayF[i] = null;
            param_AP_LVL[i] = null;
        }
    }
}
