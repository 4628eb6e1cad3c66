/*
 * Keeps a byte image of a card's audio mixer settings and translates between that image and named
 * service parameters. The image covers 40 mixer channels held as 20 pairs of 14 bytes. Incoming
 * messages are copied into audMixer_Bytes, then processAudioMixer decodes each pair and puts only
 * changed values, plus enable/disable info updates, into the caller's exMap. Outgoing requests
 * reach setParam, which looks up a reflected handler by parameter key; each handler edits its
 * pair's bytes and sends all 14 back through the owner. The cached per-channel arrays change only
 * while decoding, so a setter's effect shows once a later incoming message is decoded, and
 * processCardSystemDep must have run before bus and channel sources are decoded.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/** Provides support for the audio mixers of the card.
 * @variable  mix_mode_HD: mode for each of the 40 mixer channels.
 * @variable  mix_aBus_HD: source (A-Bus) for each of the 40 mixer channels.
 * @variable  mix_aCh_HD: source Channel A for each of the 40 mixer channels.
 * @variable  mix_bBus_HD: source (B-Bus) for each of the 40 mixer channels.
 * @variable  mix_bCh_HD: source Channel B for each of the 40 mixer channels.
 * @variable  mix_mute_HD: mute for each of the 40 mixer channels.
 * @variable  mix_mixLvl_HD: Mix Level (set by user as 0, 1 or 2)
 */

public class ADX3981_MixerClass extends GenericToolClass implements GenericControlParameterListener {

    private static final Logger       log = Logger.getLogger(ADX3981_MixerClass.class);

    /**
     * Cached decoded mode per mixer channel, indexed 0..39 with values 0..5. The -1 start value
     * never matches a decoded value, so the first decode of each channel always publishes. Channel
     * n lives in pair n/2: even n uses bytes 0..6 of that pair's row and odd n uses bytes 7..13.
     */
    private               int[]       mix_mode_HD         = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * Cached A-side bus source per channel, written by checkMixerSrcChannel_A and reset to 0 by
     * processCardSystemDep when it no longer fits the current bus choice list.
     */
    private               int[]       mix_aBus_HD         = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * Cached A-side source channel per channel, stored after checkRange with bounds 0 and the
     * source's maximum. setMixAbusA writes it back into the byte after the bus byte, so a bus
     * change keeps the current channel.
     */
    private               int[]       mix_aCh_HD          = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * Cached B-side bus source per channel; same rules as mix_aBus_HD, with bytes 4 and 11 of the
     * pair.
     */
    private               int[]       mix_bBus_HD         = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * Cached B-side source channel per channel, written back by setMixAbusB alongside a bus
     * change.
     */
    private               int[]       mix_bCh_HD          = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * Cached mute flag per channel, taken from bit 3 (mask 0x08) of the channel's mode byte.
     * setMixMode rebuilds the mode byte from this value, so it must be decoded before a mode
     * change is sent.
     */
    private               int[]       mix_mute_HD         = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * Mix level class 0, 1 or 2 per channel, derived from the decoded A-side level by
     * computeMixVal and published under the level-sum key. setMixSum maps a class back to a raw
     * level of 180, 186 or 192.
     */
    private               int[]       mix_mixLvl_HD       = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * Swap flag per pair (20 entries), read from bit 4 (mask 0x10) of the even channel's mode byte
     * only; the odd channel's mode byte carries no swap bit.
     */
    private               int[]       mix_Swap            = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * Raw 14-byte image per pair: rows 0..7 and 12..19 come from the main message (selector 0 or
     * non-zero), rows 8..11 from the message the send code labels AES. Per channel, offset 0 is
     * the mode byte (bits 0..2 mode, bit 3 mute, bit 4 swap on even channels, bit 5 paired-mode
     * flag), then bus A, channel A, level A, bus B, channel B, level B; the odd channel adds 7 to
     * each offset.
     */
    private               byte[][]    audMixer_Bytes      = new byte[20][14];
    /**
     * One level object per channel for the A side. Decoding passes raw levels through it,
     * checkShuffler and setMixMode read its current value with getValue, and this instance
     * receives its changes as listener.
     */
    private               GenericControlParameterClass[]    mix_aLevelParameters = new GenericControlParameterClass[40];
    /**
     * B-side counterpart of mix_aLevelParameters, feeding level byte 6 or 13 of the pair.
     */
    private               GenericControlParameterClass[]    mix_bLevelParameters = new GenericControlParameterClass[40];


    /** Control fields */
    private               MTDensiteService_116   owner;
    /**
     * Stays -1 until processCardSystemDep runs, and both source refresh methods return early while
     * it is -1. Within this class only 0, 1 and 3 are assigned, which select one, two or three
     * accepted bus sources.
     */
    private               int             srcType   = -1;
    /**
     * Upper bound passed to getNewIntVal by setMixAbusA and setMixAbusB. processCardSystemDep sets
     * it to 0, 1 or 2, one less than the number of bus choices it installs.
     */
    private               int             maxAbusValue;

    /** Service Commands Hashtable - parameter key to handler method */

    private               HashMap         serviceCommands = new HashMap();
    /**
     * Highest channel number accepted for bus source 0, both when decoding and in
     * setMixChA/setMixChB. Other bus sources use a fixed limit of 15.
     */
    public                int             vidChnMax       = 15;
    /**
     * Last shuffler preset published per pair, -1 until checkShuffler first runs for that pair.
     * Value 3 means no preset matched, and checkShuffler only writes indexes 0..7.
     */
    private               int[]           mixerShuffler   = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

    /**
     * Registers every reflected handler and creates the 80 level objects. The owner must be set
     * first because later methods reach its parameters and its setCommand.
     */
    public ADX3981_MixerClass(MTDensiteService_116 owner) {
        this.owner = owner;

        // init serviceCommands HashTable
        try {
            // Every handler must take (String type, Object value); setParam invokes it with
            // exactly these two arguments, so a handler with another signature would not be found.
            Class[]  params =  {
                Class.forName("java.lang.String"),
                Class.forName("java.lang.Object")
            };
            // For each of the 40 channels nine keys are bound to methods named by suffix; for
            // example, channel 7's mute key maps to setMixMute_7. The 20 swap keys and 8 shuffler
            // keys follow. An exception thrown anywhere in registration is ignored, and setParam
            // returns false for any key that was never registered.
            for (int i=0; i<40; i++) {
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUD_OP_MODE_KEYS[i], "setMixMode_"+i, params);
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS[i], "setMixAbusA_"+i, params);
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS[i], "setMixAbusB_"+i, params);
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS[i], "setMixChA_"+i, params);
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS[i], "setMixChB_"+i, params);
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS[i], "setMixLevelA_"+i, params);
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS[i], "setMixLevelB_"+i, params);
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUD_MUTE_MIX_KEYS[i], "setMixMute_"+i, params);
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS[i], "setMixSum_"+i, params);
            }
            for (int i=0; i<20; i++) {
                registerHandler2(serviceCommands, IC_StringKeys.MIXER_SWAP_KEYS[i], "setMixSwap_"+i, params);
            }
            for (int i=0; i<8; i++) {
                registerHandler2(serviceCommands, XVP1801_0073Interface.AUD_MIXER_SHUFFLER[i], "setShuffler_"+i, params);
            }
        } catch (Exception ignored)  {}

        // init Mixer Parameters
        for (int i=0; i<mix_aLevelParameters.length; i++) {
            // Each A and B level object is created with the same arguments and reports value
            // changes back to setParameterValue(source, val) of this instance.
            mix_aLevelParameters[i] = new GenericControlParameterClass(0, 216, 15);
            mix_aLevelParameters[i].setListener(this);
            mix_bLevelParameters[i] = new GenericControlParameterClass(0, 216, 15);
            mix_bLevelParameters[i].setListener(this);
        }
    }

    /**
     * Detaches this instance from every level object and drops the owner. Call it last: decoding
     * and setters reach owner and the level arrays, which are null afterwards.
     */
    public void cleanUp() {
        for (int i=0; i<mix_aLevelParameters.length; i++) {
            mix_aLevelParameters[i].setListener(null);
            mix_bLevelParameters[i].setListener(null);
            mix_aLevelParameters[i] = null;
            mix_bLevelParameters[i] = null;
        }
        owner = null;
    }

    /**
     * Decodes a bulk report of eight pairs: exactly 113 bytes, made of 8 × 14 payload bytes plus
     * one trailing selector. Any other length returns false without touching state. All rows are
     * copied before any is decoded, so each decode sees the full batch.
     */
    public boolean processMessage_all(byte[] m, Map exMap) {
        int len = 14*8+1;
        if (m.length != len) {
           return false;
        }
        // Selector 0 fills rows 0..7 (channels 0..15); any other value fills rows 12..19 (channels
        // 24..39). For example, with m[112] = 1, bytes 14..27 land in row 13, which holds channels
        // 26 and 27.
        if (m[len-1]==0) {
            for (int i=0; i<8; i++) {
                int stIdx = 14*i;
                System.arraycopy(m, stIdx, audMixer_Bytes[i], 0, 14);
            }
            for (int i=0; i<8; i++) {
                processAudioMixer(i, exMap);
            }
        } else {
            for (int i=0; i<8; i++) {
                int stIdx = 14*i;
                System.arraycopy(m, stIdx, audMixer_Bytes[i+12], 0, 14);
            }
            for (int i=0; i<8; i++) {
                processAudioMixer(i+12, exMap);
            }
        }
        return true;
    }

    /**
     * Decodes a single-pair report: m[0] is the pair index 0..7, m[1..14] is the payload and m[15]
     * is the selector. An index outside 0..7 returns false. Example: m[0] = 3 with m[15] = 2
     * writes row 15 and decodes channels 30 and 31.
     */
    public boolean processMessage(byte[] m, Map exMap) {
        if (m[0]<0 || m[0]>7) {
           return false;
        }
        // m[15]=0 => mixers 0-7, otherwise mixers 12-19
        if (m[15]==0) {
            System.arraycopy(m, 1, audMixer_Bytes[m[0]], 0, 14);
            return processAudioMixer(m[0], exMap);
        } else {
            System.arraycopy(m, 1, audMixer_Bytes[12+m[0]], 0, 14);
            return processAudioMixer(12+m[0], exMap);
        }
    }

    /**
     * Decodes a bulk report for rows 8..11 (channels 16..23): exactly 56 bytes, four blocks of 14,
     * with no selector byte.
     */
    public boolean processMessage_all_AES(byte[] m, Map exMap) {
        if (m.length != 14*4) {
           return false;
        }
        for (int i=0; i<4; i++) {
            int stIdx = 14*i;
            System.arraycopy(m, stIdx, audMixer_Bytes[8+i], 0, 14);
        }
        for (int i=0; i<4; i++) {
            processAudioMixer(8+i, exMap);
        }
        return true;
    }

    /**
     * Single-pair counterpart for rows 8..11: m[0] must be 0..3, and m[1..14] is copied to row 8 +
     * m[0].
     */
    public boolean processMessage_AES(byte[] m, Map exMap) {
        if (m[0]<0 || m[0]>3) {
           return false;
        }
        System.arraycopy(m, 1, audMixer_Bytes[8+m[0]], 0, 14);
        return processAudioMixer(8+m[0], exMap);
    }

    /**
     * Decodes one row of audMixer_Bytes into the two channels pair*2 and pair*2+1. It compares
     * each field with its cache, and only changed fields (plus enable/disable info) are put into
     * exMap. Level values are the exception: they are published whenever the level object returns
     * a value. Always returns true, and it finishes by re-evaluating the shuffler preset for the
     * pair.
     */
    private boolean processAudioMixer(int pair, Map exMap) {
        int[] idx = new int[2];
        idx[0] = pair*2;
        idx[1] = pair*2+1;
        byte[] m = audMixer_Bytes[pair];
        // Start offsets of the even and odd channel's 7-byte blocks within the 14-byte row.
        int[] IDX = {0,7};
        int val;
        for (int i=0; i<2; i++) {
            int idxByte = IDX[i];
        // mode
            val = (m[idxByte])&0x07;
            if (((m[idxByte]>>5)&0x01)==1) {
                val = (i==0?4:5);
            }
            // On a change, the dependent controls are re-enabled or disabled from the new mode.
            // When the change is on the odd channel, two info items for the pair are also toggled.
            if (mix_mode_HD[idx[i]] != val) {
                mix_mode_HD[idx[i]] = val;
                exMap.put(XVP1801_0073Interface.AUD_OP_MODE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);

            // update dependents
                updateMixDependents(idx[i], exMap);
                // When the odd channel is in mode 4, the even channel's mode info is disabled and
                // the pair's swap info is enabled; any other odd mode reverses both. idx[1]/2
                // equals pair, so the swap info index is the row number.
                if (i!=0) {
                    owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_OP_MODE_KEYS_I[idx[0]], val != 4, null);
                    owner.changeParameterInfo(exMap, IC_StringKeys.MIXER_SWAP_KEYS_INFO[idx[1]/2], val == 4, null);
                }
            }

        // mute
            val = (((m[idxByte])&0x08)==0)?0:1;
            if (mix_mute_HD[idx[i]] != val) {
                mix_mute_HD[idx[i]] = val;
                exMap.put(XVP1801_0073Interface.AUD_MUTE_MIX_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
            }

        // swap
            if (i==0) {
                int idxSwap = idx[i]/2;
                val = (((m[idxByte])&0x10)==0)?0:1;
                if (mix_Swap[idxSwap] != val) {
                    mix_Swap[idxSwap] = val;
                    exMap.put(IC_StringKeys.MIXER_SWAP_KEYS[idxSwap], ServiceConstants.IntegerParams[val]);
                }
            }

        // Src A
            refreshMixerSrcChannels_A(exMap, pair);

        // Src B
            refreshMixerSrcChannels_B(exMap, pair);

        // level A
            idxByte += 3;
            // negative!
            val = m[idxByte]<0?m[idxByte]+256:m[idxByte];
            // The level object converts the raw byte. A result of Integer.MAX_VALUE is treated as
            // no value, so nothing is published and the mix level is left unchanged.
            val = mix_aLevelParameters[idx[i]].getParameterValue(val);
            if (val != Integer.MAX_VALUE) {
                exMap.put(XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS[idx[i]], new MTParameter(new Integer(val),1, true, 1));

                // mix level
                val = computeMixVal(val);
                if (mix_mixLvl_HD[idx[i]] != val) {
                    mix_mixLvl_HD[idx[i]] = val;
                    exMap.put(XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
                }
            }

        // level B
            idxByte += 3;
            // negative!
            val = m[idxByte]<0?m[idxByte]+256:m[idxByte];
            // Same conversion for the B-side level. A MAX_VALUE result is skipped here too.
            val = mix_bLevelParameters[idx[i]].getParameterValue(val);
            if (val != Integer.MAX_VALUE) {
                exMap.put(XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS[idx[i]], new MTParameter(new Integer(val),1, true, 1));
            }
        }
        // Runs once per row after both channels are decoded, so the preset check sees both
        // channels' new modes, channels and gains.
        checkShuffler(pair, exMap);

        return true;
    }

    /**
     * Enables or disables channel ch's bus, channel, level, mute and level-sum controls according
     * to its cached mode. Channels 16..23 (rows 8..11) are active only when the owner's aud_option
     * is 1. Every other channel is also active when the owner's cardSystem is above 0.
     */
    protected void updateMixDependents(int ch, Map exMap) {
        boolean isActive = (ch>=16 && ch<=23) ? owner.aud_option == 1 :
                                                (owner.aud_option == 1 || owner.cardSystem > 0);
        // Mode 0 disables everything. Mode 1 enables only the A side and mute. Mode 2 enables both
        // sources, mute and level sum, but not the raw levels. Modes 3, 4 and 5 enable everything
        // except level sum. Any other value, including -1, changes nothing.
        switch (mix_mode_HD[ch]) {
            case 0:
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[ch], false, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch], false, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS_I[ch], false, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS_I[ch], false, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_MUTE_MIX_KEYS_I[ch], false, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS_I[ch], false, null);
                break;
            case 1:
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[ch], isActive, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch], isActive, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS_I[ch], isActive, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS_I[ch], false, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_MUTE_MIX_KEYS_I[ch], isActive, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS_I[ch], false, null);
                break;
            case 2:
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[ch], isActive, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[ch], isActive, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch], isActive, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch], isActive, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS_I[ch], false, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS_I[ch], false, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_MUTE_MIX_KEYS_I[ch], isActive, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS_I[ch], isActive, null);
                break;
            // Modes 3, 4 and 5 share one branch; it runs on into default, which only breaks.
            case 3:
            case 4:
            case 5:
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[ch], isActive, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[ch], isActive, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch], isActive, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch], isActive, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS_I[ch], isActive, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS_I[ch], isActive, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_MUTE_MIX_KEYS_I[ch], isActive, null);
                owner.changeParameterInfo(exMap, XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS_I[ch], false, null);
            default: break;
        }
    }


// private methods to process mixer value changes


// CH/BUS Source A
    private void refreshMixerSrcChannels_A(Map exMap, int pair) {
        // Nothing is decoded until channel 0's mode has been decoded at least once and
        // processCardSystemDep has set srcType. processCardSystemDep repeats the refresh for all
        // rows once the card system becomes known.
        if (mix_mode_HD[0] == -1 || srcType == -1) {
            return;
        }
        byte[] m = audMixer_Bytes[pair];
        int[] idx = {pair*2, pair*2+1};
        int[] idxByte = {1, 8};
        for (int i=0; i<2; i++) {
            // The bus source is the low two bits of byte 1 or 8. The channel is the following byte
            // taken as a signed value, so bytes above 127 arrive negative before checkRange sees
            // them.
            int src = m[idxByte[i]]&0x03;
            int ch = m[idxByte[i]+1];
            // srcType chooses which bus sources are accepted and each one's channel limit. Source
            // 0 uses vidChnMax, and sources 1 and 2 use 15. For example, with srcType 1 and source
            // 2, the source is not listed, so neither cache is updated. srcType 0 accepts source 0
            // only, and srcType 3 accepts 0, 1 and 2.
            if (srcType == 0) {
                checkMixerSrcChannel_A(idx[i], src, ch, new int[]{0},           new int[]{vidChnMax},       exMap);
            } else if (srcType == 1) {
                checkMixerSrcChannel_A(idx[i], src, ch, new int[]{0,1},         new int[]{vidChnMax,15},    exMap);
            } else if (srcType == 3) {
                checkMixerSrcChannel_A(idx[i], src, ch, new int[]{0,1,2},       new int[]{vidChnMax,15,15}, exMap);
            }
        }
    }
    /**
     * Stores srcVal and the bounded chVal for channel idxCh only when srcVal appears in srcVals,
     * using the matching entry of chMax as the channel limit. An unlisted source leaves both
     * caches and exMap untouched.
     */
    private void checkMixerSrcChannel_A(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap) {
        for (int i=0; i<srcVals.length; i++) {
            if (srcVal == srcVals[i]) {
                // A bus change first makes sure the A-side channel choice list is the 16-entry
                // list, then publishes the new bus.
                if (mix_aBus_HD[idxCh] != srcVal) {
                    mix_aBus_HD[idxCh] = srcVal;
                    checkForChannelInfo_A(idxCh, AMX3981_ToolClass.channelSel_16, exMap);
                    exMap.put(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS[idxCh], ServiceConstants.IntegerParams[srcVal]);
                }
                // The channel is passed through checkRange with bounds 0 and this source's limit
                // before it is compared and cached, so the cached value is the bounded one.
                chVal = MTDensiteService_102.checkRange(chVal, 0, chMax[i]);
                if (mix_aCh_HD[idxCh] != chVal) {
                    mix_aCh_HD[idxCh] = chVal;
                    exMap.put(XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS[idxCh], ServiceConstants.IntegerParams[chVal]);
                }
                break;
            }
        }
    }

    /**
     * Replaces the choice array of channel ch's A-side channel info with nChoices and publishes
     * the info, but only when the lengths differ. Lists of equal length but different labels are
     * left as they are.
     */
    private void checkForChannelInfo_A(int ch, MTChoice[] nChoices, Map exMap) {
        MTParameter param = (MTParameter)owner.getParameters().get(XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch]);
        MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
        if ((chInfo.choices.length != nChoices.length)) {
            chInfo.choices = nChoices;
            exMap.put(XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch], param);
        }
    }

// CH/BUS Source B
    private void refreshMixerSrcChannels_B(Map exMap, int pair) {
        // Mirror of refreshMixerSrcChannels_A for the B side, reading bus and channel from bytes
        // 4/5 and 11/12, with the same guards and per-srcType source lists.
        if (mix_mode_HD[0] == -1 || srcType == -1) {
            return;
        }
        byte[] m = audMixer_Bytes[pair];
        int[] idx = {pair*2, pair*2+1};
        int[] idxByte = {4, 11};
        for (int i=0; i<2; i++) {
            int src = m[idxByte[i]]&0x03;
            int ch = m[idxByte[i]+1];
            if (srcType == 0) {
                checkMixerSrcChannel_B(idx[i], src, ch, new int[]{0},          new int[]{vidChnMax},       exMap);
            } else if (srcType == 1) {
                checkMixerSrcChannel_B(idx[i], src, ch, new int[]{0,1},        new int[]{vidChnMax,15},    exMap);
            } else if (srcType == 3) {
                checkMixerSrcChannel_B(idx[i], src, ch, new int[]{0,1,2},      new int[]{vidChnMax,15,15}, exMap);
            }
        }
    }
    /**
     * Mirror of checkMixerSrcChannel_A that updates mix_bBus_HD and mix_bCh_HD and publishes under
     * the B-side keys.
     */
    private void checkMixerSrcChannel_B(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap) {
        for (int i=0; i<srcVals.length; i++) {
            if (srcVal == srcVals[i]) {
                if (mix_bBus_HD[idxCh] != srcVal) {
                    mix_bBus_HD[idxCh] = srcVal;
                    checkForChannelInfo_B(idxCh, AMX3981_ToolClass.channelSel_16, exMap);
                    exMap.put(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS[idxCh], ServiceConstants.IntegerParams[srcVal]);
                }
                chVal = MTDensiteService_102.checkRange(chVal, 0, chMax[i]);
                if (mix_bCh_HD[idxCh] != chVal) {
                    mix_bCh_HD[idxCh] = chVal;
                    exMap.put(XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS[idxCh], ServiceConstants.IntegerParams[chVal]);
                }
                break;
            }
        }
    }

    /**
     * Mirror of checkForChannelInfo_A for the B-side channel info; again only a length difference
     * triggers replacement.
     */
    private void checkForChannelInfo_B(int ch, MTChoice[] nChoices, Map exMap) {
        MTParameter param = (MTParameter)owner.getParameters().get(XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch]);
        MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
        if ((chInfo.choices.length != nChoices.length)) {
            chInfo.choices = nChoices;
            exMap.put(XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch], param);
        }
    }

// Mixer Level value computation
    static int computeMixVal(int v) {
        return v<=180 ? 0 : (v<=186 ? 1 : 2);
    }

// Other util methods

/** Updates the bus source choices and the source channels according to the card system
 *
 */
    protected boolean processCardSystemDep(Map exMap) {
        // Returns false while the owner's card system is unknown (-1). Otherwise it sets srcType
        // and maxAbusValue and installs the matching bus choice list on every channel's A and B
        // bus info. It then re-decodes all 20 rows' sources, which also covers rows decoded before
        // the card system was known.
        if (owner.cardSystem == -1) {
            return false;
        }
        MTChoice[] abusSel;
        // Card system 0 allows one bus source, 1 allows two, and any other value allows three.
        // srcType becomes 0, 1 or 3 and maxAbusValue 0, 1 or 2.
        if (owner.cardSystem == 0) {
            abusSel = AMX3981_ToolClass.abusSel_V;
            srcType = 0;
            maxAbusValue = 0;
        } else if (owner.cardSystem == 1) {
            abusSel = AMX3981_ToolClass.abusSel_V_A1;
            srcType = 1;
            maxAbusValue = 1;
        } else {
            abusSel = AMX3981_ToolClass.abusSel_V_A1_A2;
            srcType = 3;
            maxAbusValue = 2;
        }
        boolean updateChoices = false;
        MTParameter param = (MTParameter)owner.getParameters().get(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[0]);
        MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
        // Only channel 0's A-side bus info is checked. The lists count as equal when they have the
        // same length and the same labels in order, and otherwise every channel is rewritten.
        if (chInfo.choices.length == abusSel.length) {
            for (int i=0; i<chInfo.choices.length; i++) {
                if (!chInfo.choices[i].label.equals(abusSel[i].label)) {
                    updateChoices = true;
                    break;
                }
            }
        } else {
            updateChoices = true;
        }

        // Each channel's A and B bus info receives the new choice array, and each info parameter
        // is put into exMap so listeners see the new list.
        if (updateChoices) {
            for (int i=0; i<XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I.length; i++) {
                param = (MTParameter)owner.getParameters().get(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[i]);
                chInfo = (MTChoiceInfo)param.getValue();
                chInfo.choices = abusSel;
                exMap.put(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);

                // A cached bus index beyond the new list is reset to 0 and published. For example,
                // a cached source 2 after a switch to card system 1 (two choices) becomes 0. The
                // unset -1 is below every length and stays -1.
                if (mix_aBus_HD[i] >= chInfo.choices.length) {
                    mix_aBus_HD[i] = 0;
                    exMap.put(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS[i], ServiceConstants.IntegerParams[0]);
                }

                param = (MTParameter)owner.getParameters().get(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[i]);
                chInfo = (MTChoiceInfo)param.getValue();
                chInfo.choices = abusSel;
                exMap.put(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);

                if (mix_bBus_HD[i] >= chInfo.choices.length) {
                    mix_bBus_HD[i] = 0;
                    exMap.put(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS[i], ServiceConstants.IntegerParams[0]);
                }
            }
        }
        // Re-decodes bus and channel for every row so the caches match the new srcType and channel
        // limits.
        for (int pair=0; pair<20; pair++) {
            refreshMixerSrcChannels_A(exMap, pair);
            refreshMixerSrcChannels_B(exMap, pair);
        }
        return true;
    }

/** General method to set a param for the Mixer
 *
 *  @param   paramID  Param ID associated with the set operation
 *  @param   type  operation type: "increment", "decrement", "set"
 *  @param   val  new value to be set
 *  @return  false for operation failure
 */
    boolean setParam(Object paramID, String type, Object val) {
        // Serialises handler calls on the command map. Two threads calling setParam therefore
        // never edit audMixer_Bytes at the same time through this path.
        synchronized (serviceCommands) {
            Object x = serviceCommands.get(paramID);
            if (x==null) {
                return false;
            }
            Method m = (Method)x;
            try {
                // The handler receives the operation type and raw value. Any exception it throws,
                // including a bad cast of val, is logged and setParam returns false.
                m.invoke(this, new Object[]{type, val});
                return true;
            } catch (Exception e) {
                log.error("setParam", e);
            }
        }
        return false;
    }

    /**
     * Listener callback from a level object: it finds which of the 80 objects sent the value by
     * identity, then writes and sends the matching A or B level byte. A source not found in either
     * array is ignored.
     */
    public void setParameterValue(GenericControlParameterClass source, int val) {
        int idx = -1;
        for (int i=0; i<mix_aLevelParameters.length; i++) {
            if (mix_aLevelParameters[i] == source) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            setAudioMixerLevelA(idx, val);
            return;
        }
        for (int i=0; i<mix_bLevelParameters.length; i++) {
            if (mix_bLevelParameters[i] == source) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            setAudioMixerLevelB(idx, val);
            return;
        }
    }

	/**
	 * One entry point per channel, bound by name to the channel's mode key. It unboxes the value,
	 * which must be an Integer, and delegates with its fixed index. The mute, sum, bus, channel,
	 * level, swap and shuffler entry points below follow the same pattern.
	 */
	public void setMixMode_0(String type, Object val) {
    	setMixMode(0, type, ((Integer)val).intValue());
	}
	public void setMixMode_1(String type, Object val) {
    	setMixMode(1, type, ((Integer)val).intValue());
	}
	public void setMixMode_2(String type, Object val) {
    	setMixMode(2, type, ((Integer)val).intValue());
	}
	public void setMixMode_3(String type, Object val) {
    	setMixMode(3, type, ((Integer)val).intValue());
	}
	public void setMixMode_4(String type, Object val) {
    	setMixMode(4, type, ((Integer)val).intValue());
	}
	public void setMixMode_5(String type, Object val) {
    	setMixMode(5, type, ((Integer)val).intValue());
	}
	public void setMixMode_6(String type, Object val) {
    	setMixMode(6, type, ((Integer)val).intValue());
	}
	public void setMixMode_7(String type, Object val) {
    	setMixMode(7, type, ((Integer)val).intValue());
	}
	public void setMixMode_8(String type, Object val) {
    	setMixMode(8, type, ((Integer)val).intValue());
	}
	public void setMixMode_9(String type, Object val) {
    	setMixMode(9, type, ((Integer)val).intValue());
	}
	public void setMixMode_10(String type, Object val) {
    	setMixMode(10, type, ((Integer)val).intValue());
	}
	public void setMixMode_11(String type, Object val) {
    	setMixMode(11, type, ((Integer)val).intValue());
	}
	public void setMixMode_12(String type, Object val) {
    	setMixMode(12, type, ((Integer)val).intValue());
	}
	public void setMixMode_13(String type, Object val) {
    	setMixMode(13, type, ((Integer)val).intValue());
	}
	public void setMixMode_14(String type, Object val) {
    	setMixMode(14, type, ((Integer)val).intValue());
	}
	public void setMixMode_15(String type, Object val) {
    	setMixMode(15, type, ((Integer)val).intValue());
	}
	public void setMixMode_16(String type, Object val) {
    	setMixMode(16, type, ((Integer)val).intValue());
	}
	public void setMixMode_17(String type, Object val) {
    	setMixMode(17, type, ((Integer)val).intValue());
	}
	public void setMixMode_18(String type, Object val) {
    	setMixMode(18, type, ((Integer)val).intValue());
	}
	public void setMixMode_19(String type, Object val) {
    	setMixMode(19, type, ((Integer)val).intValue());
	}
	public void setMixMode_20(String type, Object val) {
    	setMixMode(20, type, ((Integer)val).intValue());
	}
	public void setMixMode_21(String type, Object val) {
    	setMixMode(21, type, ((Integer)val).intValue());
	}
	public void setMixMode_22(String type, Object val) {
    	setMixMode(22, type, ((Integer)val).intValue());
	}
	public void setMixMode_23(String type, Object val) {
    	setMixMode(23, type, ((Integer)val).intValue());
	}
	public void setMixMode_24(String type, Object val) {
    	setMixMode(24, type, ((Integer)val).intValue());
	}
	public void setMixMode_25(String type, Object val) {
    	setMixMode(25, type, ((Integer)val).intValue());
	}
	public void setMixMode_26(String type, Object val) {
    	setMixMode(26, type, ((Integer)val).intValue());
	}
	public void setMixMode_27(String type, Object val) {
    	setMixMode(27, type, ((Integer)val).intValue());
	}
	public void setMixMode_28(String type, Object val) {
    	setMixMode(28, type, ((Integer)val).intValue());
	}
	public void setMixMode_29(String type, Object val) {
    	setMixMode(29, type, ((Integer)val).intValue());
	}
	public void setMixMode_30(String type, Object val) {
    	setMixMode(30, type, ((Integer)val).intValue());
	}
	public void setMixMode_31(String type, Object val) {
    	setMixMode(31, type, ((Integer)val).intValue());
	}
	public void setMixMode_32(String type, Object val) {
    	setMixMode(32, type, ((Integer)val).intValue());
	}
	public void setMixMode_33(String type, Object val) {
    	setMixMode(33, type, ((Integer)val).intValue());
	}
	public void setMixMode_34(String type, Object val) {
    	setMixMode(34, type, ((Integer)val).intValue());
	}
	public void setMixMode_35(String type, Object val) {
    	setMixMode(35, type, ((Integer)val).intValue());
	}
	public void setMixMode_36(String type, Object val) {
    	setMixMode(36, type, ((Integer)val).intValue());
	}
	public void setMixMode_37(String type, Object val) {
    	setMixMode(37, type, ((Integer)val).intValue());
	}
	public void setMixMode_38(String type, Object val) {
    	setMixMode(38, type, ((Integer)val).intValue());
	}
	public void setMixMode_39(String type, Object val) {
    	setMixMode(39, type, ((Integer)val).intValue());
	}

/** Service Method Call
 *
 * Sets the MIXING MODE for an mixer
 *
 *   @param   idx       index of mixer [0...39]
 *   @param   type      operation type: "increment", "decrement", "set"
 *   @param   val       new operation mode to be set
 */
    private void setMixMode(int idx, String type, int val) {
        // getNewIntVal computes the requested mode from the operation type, the request and the
        // cached mode, within 0..5. The code treats Integer.MAX_VALUE as a request to do nothing.
        val = DensiteByteParser.getNewIntVal(type, val, mix_mode_HD[idx], 0, 5);
        if (val == Integer.MAX_VALUE) {
            return;
        }

        int pair = idx/2;
        // Mode 5, or mode 4 on an even channel, is encoded as low bits 3 with bit 5 set; decoding
        // turns this into 4 on the even channel and 5 on the odd one. Only the requesting
        // channel's mode byte is rewritten before sending, and the method returns early.
        if (val == 5 || (val == 4 && idx%2==0)) {
            int idxByte = (idx%2==0) ? 0 : 7;
            if (idxByte == 0) {
                // For example, with swap 1 and mute 0 on the even channel, the byte is 0x10 | 0x00
                // | 0x03 | 0x20 = 0x33.
                audMixer_Bytes[pair][idxByte] = (byte)((mix_Swap[idx/2]<<4) | (mix_mute_HD[idx]<<3) | 3|(1<<5));
            } else {
                audMixer_Bytes[pair][idxByte] = (byte)((mix_mute_HD[idx]<<3) | 3|(1<<5));
            }
            sendAudMixerCommand(pair, XVP1801_0073Interface.AUD_OP_MODE_KEYS[pair]);
            return;
        } else if (val==4 && idx%2==1 && mix_mode_HD[idx-1]!=3) {
            audMixer_Bytes[pair][0] = (byte)((mix_Swap[idx/2]<<4) | (mix_mute_HD[idx-1]<<3) | 3);
        } else if (val==2) {
            int v = mix_aLevelParameters[idx].getValue();
            v  = (v<=180 ? 180 : (v<=186 ? 186 : 192));
            audMixer_Bytes[pair][ ((idx%2==0) ? 3 : 10) ] = (byte)v;
            audMixer_Bytes[pair][ ((idx%2==0) ? 6 : 13) ] = (byte)v;
        }

        // The general path stores the mode directly in the low bits, keeping the cached mute (and
        // swap on the even byte). The cached mode itself changes only when the card's next report
        // is decoded.
        int idxByte = (idx%2==0) ? 0 : 7;
        if (idxByte == 0) {
            audMixer_Bytes[pair][idxByte] = (byte)((mix_Swap[idx/2]<<4) | (mix_mute_HD[idx]<<3) | val);
        } else {
            audMixer_Bytes[pair][idxByte] = (byte)((mix_mute_HD[idx]<<3) | val);
        }
        sendAudMixerCommand(pair, XVP1801_0073Interface.AUD_OP_MODE_KEYS[pair]);
    }

	public void setMixMute_0(String type, Object val) {
    	setMixMute(0, type, ((Integer)val).intValue());
	}
	public void setMixMute_1(String type, Object val) {
    	setMixMute(1, type, ((Integer)val).intValue());
	}
	public void setMixMute_2(String type, Object val) {
    	setMixMute(2, type, ((Integer)val).intValue());
	}
	public void setMixMute_3(String type, Object val) {
    	setMixMute(3, type, ((Integer)val).intValue());
	}
	public void setMixMute_4(String type, Object val) {
    	setMixMute(4, type, ((Integer)val).intValue());
	}
	public void setMixMute_5(String type, Object val) {
    	setMixMute(5, type, ((Integer)val).intValue());
	}
	public void setMixMute_6(String type, Object val) {
    	setMixMute(6, type, ((Integer)val).intValue());
	}
	public void setMixMute_7(String type, Object val) {
    	setMixMute(7, type, ((Integer)val).intValue());
	}
	public void setMixMute_8(String type, Object val) {
    	setMixMute(8, type, ((Integer)val).intValue());
	}
	public void setMixMute_9(String type, Object val) {
    	setMixMute(9, type, ((Integer)val).intValue());
	}
	public void setMixMute_10(String type, Object val) {
    	setMixMute(10, type, ((Integer)val).intValue());
	}
	public void setMixMute_11(String type, Object val) {
    	setMixMute(11, type, ((Integer)val).intValue());
	}
	public void setMixMute_12(String type, Object val) {
    	setMixMute(12, type, ((Integer)val).intValue());
	}
	public void setMixMute_13(String type, Object val) {
    	setMixMute(13, type, ((Integer)val).intValue());
	}
	public void setMixMute_14(String type, Object val) {
    	setMixMute(14, type, ((Integer)val).intValue());
	}
	public void setMixMute_15(String type, Object val) {
    	setMixMute(15, type, ((Integer)val).intValue());
	}
	public void setMixMute_16(String type, Object val) {
    	setMixMute(16, type, ((Integer)val).intValue());
	}
	public void setMixMute_17(String type, Object val) {
    	setMixMute(17, type, ((Integer)val).intValue());
	}
	public void setMixMute_18(String type, Object val) {
    	setMixMute(18, type, ((Integer)val).intValue());
	}
	public void setMixMute_19(String type, Object val) {
    	setMixMute(19, type, ((Integer)val).intValue());
	}
	public void setMixMute_20(String type, Object val) {
    	setMixMute(20, type, ((Integer)val).intValue());
	}
	public void setMixMute_21(String type, Object val) {
    	setMixMute(21, type, ((Integer)val).intValue());
	}
	public void setMixMute_22(String type, Object val) {
    	setMixMute(22, type, ((Integer)val).intValue());
	}
	public void setMixMute_23(String type, Object val) {
    	setMixMute(23, type, ((Integer)val).intValue());
	}
	public void setMixMute_24(String type, Object val) {
    	setMixMute(24, type, ((Integer)val).intValue());
	}
	public void setMixMute_25(String type, Object val) {
    	setMixMute(25, type, ((Integer)val).intValue());
	}
	public void setMixMute_26(String type, Object val) {
    	setMixMute(26, type, ((Integer)val).intValue());
	}
	public void setMixMute_27(String type, Object val) {
    	setMixMute(27, type, ((Integer)val).intValue());
	}
	public void setMixMute_28(String type, Object val) {
    	setMixMute(28, type, ((Integer)val).intValue());
	}
	public void setMixMute_29(String type, Object val) {
    	setMixMute(29, type, ((Integer)val).intValue());
	}
	public void setMixMute_30(String type, Object val) {
    	setMixMute(30, type, ((Integer)val).intValue());
	}
	public void setMixMute_31(String type, Object val) {
    	setMixMute(31, type, ((Integer)val).intValue());
	}
	public void setMixMute_32(String type, Object val) {
    	setMixMute(32, type, ((Integer)val).intValue());
	}
	public void setMixMute_33(String type, Object val) {
    	setMixMute(33, type, ((Integer)val).intValue());
	}
	public void setMixMute_34(String type, Object val) {
    	setMixMute(34, type, ((Integer)val).intValue());
	}
	public void setMixMute_35(String type, Object val) {
    	setMixMute(35, type, ((Integer)val).intValue());
	}
	public void setMixMute_36(String type, Object val) {
    	setMixMute(36, type, ((Integer)val).intValue());
	}
	public void setMixMute_37(String type, Object val) {
    	setMixMute(37, type, ((Integer)val).intValue());
	}
	public void setMixMute_38(String type, Object val) {
    	setMixMute(38, type, ((Integer)val).intValue());
	}
	public void setMixMute_39(String type, Object val) {
    	setMixMute(39, type, ((Integer)val).intValue());
	}

/** Service Method Call
 *
 * Sets the MIXING MUTE for an mixer
 *
 *   @param   idx       index of mixer [0...39]
 *   @param   type      operation type: "increment", "decrement", "set"
 *   @param   val       new mute value to be set
 */
    private void setMixMute(int idx, String type, int val) {
        // Accepts 0 or 1 through getNewIntVal, with MAX_VALUE meaning no change.
        val = DensiteByteParser.getNewIntVal(type, val, mix_mute_HD[idx], 0, 1);
        if (val == Integer.MAX_VALUE) {
            return;
        }

        // The mode byte is rebuilt from the new mute bit and the cached mode value, plus the
        // pair's swap bit on even channels, and the whole row is sent.
        int pair = idx/2;
        int idxByte = (idx%2==0) ? 0 : 7;
        if (idxByte == 0) {
            audMixer_Bytes[pair][idxByte] = (byte)((mix_Swap[idx/2]<<4) | (val<<3) | mix_mode_HD[idx]);
        } else {
            audMixer_Bytes[pair][idxByte] = (byte)((val<<3) | mix_mode_HD[idx]);
        }
        sendAudMixerCommand(pair, XVP1801_0073Interface.AUD_MUTE_MIX_KEYS[pair]);
    }

	public void setMixSum_0(String type, Object val) {
    	setMixSum(0, type, ((Integer)val).intValue());
	}
	public void setMixSum_1(String type, Object val) {
    	setMixSum(1, type, ((Integer)val).intValue());
	}
	public void setMixSum_2(String type, Object val) {
    	setMixSum(2, type, ((Integer)val).intValue());
	}
	public void setMixSum_3(String type, Object val) {
    	setMixSum(3, type, ((Integer)val).intValue());
	}
	public void setMixSum_4(String type, Object val) {
    	setMixSum(4, type, ((Integer)val).intValue());
	}
	public void setMixSum_5(String type, Object val) {
    	setMixSum(5, type, ((Integer)val).intValue());
	}
	public void setMixSum_6(String type, Object val) {
    	setMixSum(6, type, ((Integer)val).intValue());
	}
	public void setMixSum_7(String type, Object val) {
    	setMixSum(7, type, ((Integer)val).intValue());
	}
	public void setMixSum_8(String type, Object val) {
    	setMixSum(8, type, ((Integer)val).intValue());
	}
	public void setMixSum_9(String type, Object val) {
    	setMixSum(9, type, ((Integer)val).intValue());
	}
	public void setMixSum_10(String type, Object val) {
    	setMixSum(10, type, ((Integer)val).intValue());
	}
	public void setMixSum_11(String type, Object val) {
    	setMixSum(11, type, ((Integer)val).intValue());
	}
	public void setMixSum_12(String type, Object val) {
    	setMixSum(12, type, ((Integer)val).intValue());
	}
	public void setMixSum_13(String type, Object val) {
    	setMixSum(13, type, ((Integer)val).intValue());
	}
	public void setMixSum_14(String type, Object val) {
    	setMixSum(14, type, ((Integer)val).intValue());
	}
	public void setMixSum_15(String type, Object val) {
    	setMixSum(15, type, ((Integer)val).intValue());
	}
	public void setMixSum_16(String type, Object val) {
    	setMixSum(16, type, ((Integer)val).intValue());
	}
	public void setMixSum_17(String type, Object val) {
    	setMixSum(17, type, ((Integer)val).intValue());
	}
	public void setMixSum_18(String type, Object val) {
    	setMixSum(18, type, ((Integer)val).intValue());
	}
	public void setMixSum_19(String type, Object val) {
    	setMixSum(19, type, ((Integer)val).intValue());
	}
	public void setMixSum_20(String type, Object val) {
    	setMixSum(20, type, ((Integer)val).intValue());
	}
	public void setMixSum_21(String type, Object val) {
    	setMixSum(21, type, ((Integer)val).intValue());
	}
	public void setMixSum_22(String type, Object val) {
    	setMixSum(22, type, ((Integer)val).intValue());
	}
	public void setMixSum_23(String type, Object val) {
    	setMixSum(23, type, ((Integer)val).intValue());
	}
	public void setMixSum_24(String type, Object val) {
    	setMixSum(24, type, ((Integer)val).intValue());
	}
	public void setMixSum_25(String type, Object val) {
    	setMixSum(25, type, ((Integer)val).intValue());
	}
	public void setMixSum_26(String type, Object val) {
    	setMixSum(26, type, ((Integer)val).intValue());
	}
	public void setMixSum_27(String type, Object val) {
    	setMixSum(27, type, ((Integer)val).intValue());
	}
	public void setMixSum_28(String type, Object val) {
    	setMixSum(28, type, ((Integer)val).intValue());
	}
	public void setMixSum_29(String type, Object val) {
    	setMixSum(29, type, ((Integer)val).intValue());
	}
	public void setMixSum_30(String type, Object val) {
    	setMixSum(30, type, ((Integer)val).intValue());
	}
	public void setMixSum_31(String type, Object val) {
    	setMixSum(31, type, ((Integer)val).intValue());
	}
	public void setMixSum_32(String type, Object val) {
    	setMixSum(32, type, ((Integer)val).intValue());
	}
	public void setMixSum_33(String type, Object val) {
    	setMixSum(33, type, ((Integer)val).intValue());
	}
	public void setMixSum_34(String type, Object val) {
    	setMixSum(34, type, ((Integer)val).intValue());
	}
	public void setMixSum_35(String type, Object val) {
    	setMixSum(35, type, ((Integer)val).intValue());
	}
	public void setMixSum_36(String type, Object val) {
    	setMixSum(36, type, ((Integer)val).intValue());
	}
	public void setMixSum_37(String type, Object val) {
    	setMixSum(37, type, ((Integer)val).intValue());
	}
	public void setMixSum_38(String type, Object val) {
    	setMixSum(38, type, ((Integer)val).intValue());
	}
	public void setMixSum_39(String type, Object val) {
    	setMixSum(39, type, ((Integer)val).intValue());
	}

/** Service Method Call
 *
 * Sets the MIX LEVEL for an mixer
 *
 *   @param   ch        index of mixer [0...39]
 *   @param   type      operation type: "increment", "decrement", "set"
 *   @param   val       new mix level to be set (0, 1 or 2)
 */
    private void setMixSum(int ch, String type, int val) {
        // Accepts a class 0..2 relative to the cached mix level, then converts it to the raw level
        // 180, 186 or 192 that computeMixVal maps back to the same class.
        val = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl_HD[ch], 0, 2);
        if (val == Integer.MAX_VALUE) {
            return;
        }

        if (val == 0) {
            val=180;
        } else if (val == 1) {
            val=186;
        } else {
            val=192;
        }

        // Only the A-side level byte (3 or 10) is written; the B-side level is left as it is.
        int pair = ch/2;
        if (ch%2 == 0) {
            audMixer_Bytes[pair][3] = (byte)val;
        } else {
            audMixer_Bytes[pair][10] = (byte)val;
        }
        sendAudMixerCommand(pair, XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS[ch]);
    }

	public void setMixAbusA_0(String type, Object val) {
    	setMixAbusA(0, type, (Object)val);
	}
	public void setMixAbusA_1(String type, Object val) {
    	setMixAbusA(1, type, (Object)val);
	}
	public void setMixAbusA_2(String type, Object val) {
    	setMixAbusA(2, type, (Object)val);
	}
	public void setMixAbusA_3(String type, Object val) {
    	setMixAbusA(3, type, (Object)val);
	}
	public void setMixAbusA_4(String type, Object val) {
    	setMixAbusA(4, type, (Object)val);
	}
	public void setMixAbusA_5(String type, Object val) {
    	setMixAbusA(5, type, (Object)val);
	}
	public void setMixAbusA_6(String type, Object val) {
    	setMixAbusA(6, type, (Object)val);
	}
	public void setMixAbusA_7(String type, Object val) {
    	setMixAbusA(7, type, (Object)val);
	}
	public void setMixAbusA_8(String type, Object val) {
    	setMixAbusA(8, type, (Object)val);
	}
	public void setMixAbusA_9(String type, Object val) {
    	setMixAbusA(9, type, (Object)val);
	}
	public void setMixAbusA_10(String type, Object val) {
    	setMixAbusA(10, type, (Object)val);
	}
	public void setMixAbusA_11(String type, Object val) {
    	setMixAbusA(11, type, (Object)val);
	}
	public void setMixAbusA_12(String type, Object val) {
    	setMixAbusA(12, type, (Object)val);
	}
	public void setMixAbusA_13(String type, Object val) {
    	setMixAbusA(13, type, (Object)val);
	}
	public void setMixAbusA_14(String type, Object val) {
    	setMixAbusA(14, type, (Object)val);
	}
	public void setMixAbusA_15(String type, Object val) {
    	setMixAbusA(15, type, (Object)val);
	}
	public void setMixAbusA_16(String type, Object val) {
    	setMixAbusA(16, type, (Object)val);
	}
	public void setMixAbusA_17(String type, Object val) {
    	setMixAbusA(17, type, (Object)val);
	}
	public void setMixAbusA_18(String type, Object val) {
    	setMixAbusA(18, type, (Object)val);
	}
	public void setMixAbusA_19(String type, Object val) {
    	setMixAbusA(19, type, (Object)val);
	}
	public void setMixAbusA_20(String type, Object val) {
    	setMixAbusA(20, type, (Object)val);
	}
	public void setMixAbusA_21(String type, Object val) {
    	setMixAbusA(21, type, (Object)val);
	}
	public void setMixAbusA_22(String type, Object val) {
    	setMixAbusA(22, type, (Object)val);
	}
	public void setMixAbusA_23(String type, Object val) {
    	setMixAbusA(23, type, (Object)val);
	}
	public void setMixAbusA_24(String type, Object val) {
    	setMixAbusA(24, type, (Object)val);
	}
	public void setMixAbusA_25(String type, Object val) {
    	setMixAbusA(25, type, (Object)val);
	}
	public void setMixAbusA_26(String type, Object val) {
    	setMixAbusA(26, type, (Object)val);
	}
	public void setMixAbusA_27(String type, Object val) {
    	setMixAbusA(27, type, (Object)val);
	}
	public void setMixAbusA_28(String type, Object val) {
    	setMixAbusA(28, type, (Object)val);
	}
	public void setMixAbusA_29(String type, Object val) {
    	setMixAbusA(29, type, (Object)val);
	}
	public void setMixAbusA_30(String type, Object val) {
    	setMixAbusA(30, type, (Object)val);
	}
	public void setMixAbusA_31(String type, Object val) {
    	setMixAbusA(31, type, (Object)val);
	}
	public void setMixAbusA_32(String type, Object val) {
    	setMixAbusA(32, type, (Object)val);
	}
	public void setMixAbusA_33(String type, Object val) {
    	setMixAbusA(33, type, (Object)val);
	}
	public void setMixAbusA_34(String type, Object val) {
    	setMixAbusA(34, type, (Object)val);
	}
	public void setMixAbusA_35(String type, Object val) {
    	setMixAbusA(35, type, (Object)val);
	}
	public void setMixAbusA_36(String type, Object val) {
    	setMixAbusA(36, type, (Object)val);
	}
	public void setMixAbusA_37(String type, Object val) {
    	setMixAbusA(37, type, (Object)val);
	}
	public void setMixAbusA_38(String type, Object val) {
    	setMixAbusA(38, type, (Object)val);
	}
	public void setMixAbusA_39(String type, Object val) {
    	setMixAbusA(39, type, (Object)val);
	}

/** Service Method Call
 *
 * Sets the ABUS SOURCE A for an mixer
 *
 *   @param   ch        index of mixer [0...39]
 *   @param   type      operation type: "increment", "decrement", "set"
 *   @param   v         new bus source to be set (Integer)
 */
    private void setMixAbusA(int ch, String type, Object v) {
        // Bus requests are limited to 0..maxAbusValue. While processCardSystemDep has not run,
        // maxAbusValue is 0, so 0 is the only accepted bus.
        int val = ((Integer)v).intValue();
        val = DensiteByteParser.getNewIntVal(type, val, mix_aBus_HD[ch], 0, maxAbusValue);
        if (val == Integer.MAX_VALUE) {
            return;
        }

        int pair = ch/2;
        int idxByte = (ch%2==0) ? 1 : 8;
        audMixer_Bytes[pair][idxByte] = (byte)val;
        // The cached A channel is written next to the new bus so the row sent carries a complete
        // source selection.
        audMixer_Bytes[pair][idxByte+1] = (byte)mix_aCh_HD[ch];

        sendAudMixerCommand(pair, XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS[pair]);
    }

	public void setMixAbusB_0(String type, Object val) {
    	setMixAbusB(0, type, (Object)val);
	}
	public void setMixAbusB_1(String type, Object val) {
    	setMixAbusB(1, type, (Object)val);
	}
	public void setMixAbusB_2(String type, Object val) {
    	setMixAbusB(2, type, (Object)val);
	}
	public void setMixAbusB_3(String type, Object val) {
    	setMixAbusB(3, type, (Object)val);
	}
	public void setMixAbusB_4(String type, Object val) {
    	setMixAbusB(4, type, (Object)val);
	}
	public void setMixAbusB_5(String type, Object val) {
    	setMixAbusB(5, type, (Object)val);
	}
	public void setMixAbusB_6(String type, Object val) {
    	setMixAbusB(6, type, (Object)val);
	}
	public void setMixAbusB_7(String type, Object val) {
    	setMixAbusB(7, type, (Object)val);
	}
	public void setMixAbusB_8(String type, Object val) {
    	setMixAbusB(8, type, (Object)val);
	}
	public void setMixAbusB_9(String type, Object val) {
    	setMixAbusB(9, type, (Object)val);
	}
	public void setMixAbusB_10(String type, Object val) {
    	setMixAbusB(10, type, (Object)val);
	}
	public void setMixAbusB_11(String type, Object val) {
    	setMixAbusB(11, type, (Object)val);
	}
	public void setMixAbusB_12(String type, Object val) {
    	setMixAbusB(12, type, (Object)val);
	}
	public void setMixAbusB_13(String type, Object val) {
    	setMixAbusB(13, type, (Object)val);
	}
	public void setMixAbusB_14(String type, Object val) {
    	setMixAbusB(14, type, (Object)val);
	}
	public void setMixAbusB_15(String type, Object val) {
    	setMixAbusB(15, type, (Object)val);
	}
	public void setMixAbusB_16(String type, Object val) {
    	setMixAbusB(16, type, (Object)val);
	}
	public void setMixAbusB_17(String type, Object val) {
    	setMixAbusB(17, type, (Object)val);
	}
	public void setMixAbusB_18(String type, Object val) {
    	setMixAbusB(18, type, (Object)val);
	}
	public void setMixAbusB_19(String type, Object val) {
    	setMixAbusB(19, type, (Object)val);
	}
	public void setMixAbusB_20(String type, Object val) {
    	setMixAbusB(20, type, (Object)val);
	}
	public void setMixAbusB_21(String type, Object val) {
    	setMixAbusB(21, type, (Object)val);
	}
	public void setMixAbusB_22(String type, Object val) {
    	setMixAbusB(22, type, (Object)val);
	}
	public void setMixAbusB_23(String type, Object val) {
    	setMixAbusB(23, type, (Object)val);
	}
	public void setMixAbusB_24(String type, Object val) {
    	setMixAbusB(24, type, (Object)val);
	}
	public void setMixAbusB_25(String type, Object val) {
    	setMixAbusB(25, type, (Object)val);
	}
	public void setMixAbusB_26(String type, Object val) {
    	setMixAbusB(26, type, (Object)val);
	}
	public void setMixAbusB_27(String type, Object val) {
    	setMixAbusB(27, type, (Object)val);
	}
	public void setMixAbusB_28(String type, Object val) {
    	setMixAbusB(28, type, (Object)val);
	}
	public void setMixAbusB_29(String type, Object val) {
    	setMixAbusB(29, type, (Object)val);
	}
	public void setMixAbusB_30(String type, Object val) {
    	setMixAbusB(30, type, (Object)val);
	}
	public void setMixAbusB_31(String type, Object val) {
    	setMixAbusB(31, type, (Object)val);
	}
	public void setMixAbusB_32(String type, Object val) {
    	setMixAbusB(32, type, (Object)val);
	}
	public void setMixAbusB_33(String type, Object val) {
    	setMixAbusB(33, type, (Object)val);
	}
	public void setMixAbusB_34(String type, Object val) {
    	setMixAbusB(34, type, (Object)val);
	}
	public void setMixAbusB_35(String type, Object val) {
    	setMixAbusB(35, type, (Object)val);
	}
	public void setMixAbusB_36(String type, Object val) {
    	setMixAbusB(36, type, (Object)val);
	}
	public void setMixAbusB_37(String type, Object val) {
    	setMixAbusB(37, type, (Object)val);
	}
	public void setMixAbusB_38(String type, Object val) {
    	setMixAbusB(38, type, (Object)val);
	}
	public void setMixAbusB_39(String type, Object val) {
    	setMixAbusB(39, type, (Object)val);
	}

/** Service Method Call
 *
 * Sets the ABUS SOURCE B for an mixer
 *
 *   @param   ch        index of mixer [0...39]
 *   @param   type      operation type: "increment", "decrement", "set"
 *   @param   v         new bus source to be set (Integer)
 */
    private void setMixAbusB(int ch, String type, Object v) {
        // B-side counterpart of setMixAbusA, writing bus and cached channel into bytes 4/5 or
        // 11/12.
        int val = ((Integer)v).intValue();
        val = DensiteByteParser.getNewIntVal(type, val, mix_bBus_HD[ch], 0, maxAbusValue);
        if (val == Integer.MAX_VALUE) {
            return;
        }

        int pair = ch/2;
        int idxByte = (ch%2==0) ? 4 : 11;
        audMixer_Bytes[pair][idxByte] = (byte)val;
        audMixer_Bytes[pair][idxByte+1] = (byte)mix_bCh_HD[ch];
        sendAudMixerCommand(pair, XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS[ch]);
    }

	public void setMixChA_0(String type, Object val) {
    	setMixChA(0, type, (Object)val);
	}
	public void setMixChA_1(String type, Object val) {
    	setMixChA(1, type, (Object)val);
	}
	public void setMixChA_2(String type, Object val) {
    	setMixChA(2, type, (Object)val);
	}
	public void setMixChA_3(String type, Object val) {
    	setMixChA(3, type, (Object)val);
	}
	public void setMixChA_4(String type, Object val) {
    	setMixChA(4, type, (Object)val);
	}
	public void setMixChA_5(String type, Object val) {
    	setMixChA(5, type, (Object)val);
	}
	public void setMixChA_6(String type, Object val) {
    	setMixChA(6, type, (Object)val);
	}
	public void setMixChA_7(String type, Object val) {
    	setMixChA(7, type, (Object)val);
	}
	public void setMixChA_8(String type, Object val) {
    	setMixChA(8, type, (Object)val);
	}
	public void setMixChA_9(String type, Object val) {
    	setMixChA(9, type, (Object)val);
	}
	public void setMixChA_10(String type, Object val) {
    	setMixChA(10, type, (Object)val);
	}
	public void setMixChA_11(String type, Object val) {
    	setMixChA(11, type, (Object)val);
	}
	public void setMixChA_12(String type, Object val) {
    	setMixChA(12, type, (Object)val);
	}
	public void setMixChA_13(String type, Object val) {
    	setMixChA(13, type, (Object)val);
	}
	public void setMixChA_14(String type, Object val) {
    	setMixChA(14, type, (Object)val);
	}
	public void setMixChA_15(String type, Object val) {
    	setMixChA(15, type, (Object)val);
	}
	public void setMixChA_16(String type, Object val) {
    	setMixChA(16, type, (Object)val);
	}
	public void setMixChA_17(String type, Object val) {
    	setMixChA(17, type, (Object)val);
	}
	public void setMixChA_18(String type, Object val) {
    	setMixChA(18, type, (Object)val);
	}
	public void setMixChA_19(String type, Object val) {
    	setMixChA(19, type, (Object)val);
	}
	public void setMixChA_20(String type, Object val) {
    	setMixChA(20, type, (Object)val);
	}
	public void setMixChA_21(String type, Object val) {
    	setMixChA(21, type, (Object)val);
	}
	public void setMixChA_22(String type, Object val) {
    	setMixChA(22, type, (Object)val);
	}
	public void setMixChA_23(String type, Object val) {
    	setMixChA(23, type, (Object)val);
	}
	public void setMixChA_24(String type, Object val) {
    	setMixChA(24, type, (Object)val);
	}
	public void setMixChA_25(String type, Object val) {
    	setMixChA(25, type, (Object)val);
	}
	public void setMixChA_26(String type, Object val) {
    	setMixChA(26, type, (Object)val);
	}
	public void setMixChA_27(String type, Object val) {
    	setMixChA(27, type, (Object)val);
	}
	public void setMixChA_28(String type, Object val) {
    	setMixChA(28, type, (Object)val);
	}
	public void setMixChA_29(String type, Object val) {
    	setMixChA(29, type, (Object)val);
	}
	public void setMixChA_30(String type, Object val) {
    	setMixChA(30, type, (Object)val);
	}
	public void setMixChA_31(String type, Object val) {
    	setMixChA(31, type, (Object)val);
	}
	public void setMixChA_32(String type, Object val) {
    	setMixChA(32, type, (Object)val);
	}
	public void setMixChA_33(String type, Object val) {
    	setMixChA(33, type, (Object)val);
	}
	public void setMixChA_34(String type, Object val) {
    	setMixChA(34, type, (Object)val);
	}
	public void setMixChA_35(String type, Object val) {
    	setMixChA(35, type, (Object)val);
	}
	public void setMixChA_36(String type, Object val) {
    	setMixChA(36, type, (Object)val);
	}
	public void setMixChA_37(String type, Object val) {
    	setMixChA(37, type, (Object)val);
	}
	public void setMixChA_38(String type, Object val) {
    	setMixChA(38, type, (Object)val);
	}
	public void setMixChA_39(String type, Object val) {
    	setMixChA(39, type, (Object)val);
	}
	public void setMixChA_40(String type, Object val) {
    	setMixChA(40, type, (Object)val);
	}

/** Service Method Call
 *
 * Sets the CHANNEL SOURCE A for an mixer
 *
 *   @param   ch        index of mixer [0...39]
 *   @param   type      operation type: "increment", "decrement", "set"
 *   @param   v         new source channel to be set (Integer)
 */
    private void setMixChA(int ch, String type, Object v) {
        // Channel requests are limited to 0..vidChnMax whatever the selected bus is, and only byte
        // 2 or 9 changes.
        int val = ((Integer)v).intValue();
        val = DensiteByteParser.getNewIntVal(type, val, mix_aCh_HD[ch], 0, vidChnMax);
        if (val == Integer.MAX_VALUE) {
            return;
        }

        int pair = ch/2;
        int idxByte = (ch%2==0) ? 2 : 9;
        audMixer_Bytes[pair][idxByte] = (byte)val;
        sendAudMixerCommand(pair, XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS[ch]);
    }

	public void setMixChB_0(String type, Object val) {
    	setMixChB(0, type, (Object)val);
	}
	public void setMixChB_1(String type, Object val) {
    	setMixChB(1, type, (Object)val);
	}
	public void setMixChB_2(String type, Object val) {
    	setMixChB(2, type, (Object)val);
	}
	public void setMixChB_3(String type, Object val) {
    	setMixChB(3, type, (Object)val);
	}
	public void setMixChB_4(String type, Object val) {
    	setMixChB(4, type, (Object)val);
	}
	public void setMixChB_5(String type, Object val) {
    	setMixChB(5, type, (Object)val);
	}
	public void setMixChB_6(String type, Object val) {
    	setMixChB(6, type, (Object)val);
	}
	public void setMixChB_7(String type, Object val) {
    	setMixChB(7, type, (Object)val);
	}
	public void setMixChB_8(String type, Object val) {
    	setMixChB(8, type, (Object)val);
	}
	public void setMixChB_9(String type, Object val) {
    	setMixChB(9, type, (Object)val);
	}
	public void setMixChB_10(String type, Object val) {
    	setMixChB(10, type, (Object)val);
	}
	public void setMixChB_11(String type, Object val) {
    	setMixChB(11, type, (Object)val);
	}
	public void setMixChB_12(String type, Object val) {
    	setMixChB(12, type, (Object)val);
	}
	public void setMixChB_13(String type, Object val) {
    	setMixChB(13, type, (Object)val);
	}
	public void setMixChB_14(String type, Object val) {
    	setMixChB(14, type, (Object)val);
	}
	public void setMixChB_15(String type, Object val) {
    	setMixChB(15, type, (Object)val);
	}
	public void setMixChB_16(String type, Object val) {
    	setMixChB(16, type, (Object)val);
	}
	public void setMixChB_17(String type, Object val) {
    	setMixChB(17, type, (Object)val);
	}
	public void setMixChB_18(String type, Object val) {
    	setMixChB(18, type, (Object)val);
	}
	public void setMixChB_19(String type, Object val) {
    	setMixChB(19, type, (Object)val);
	}
	public void setMixChB_20(String type, Object val) {
    	setMixChB(20, type, (Object)val);
	}
	public void setMixChB_21(String type, Object val) {
    	setMixChB(21, type, (Object)val);
	}
	public void setMixChB_22(String type, Object val) {
    	setMixChB(22, type, (Object)val);
	}
	public void setMixChB_23(String type, Object val) {
    	setMixChB(23, type, (Object)val);
	}
	public void setMixChB_24(String type, Object val) {
    	setMixChB(24, type, (Object)val);
	}
	public void setMixChB_25(String type, Object val) {
    	setMixChB(25, type, (Object)val);
	}
	public void setMixChB_26(String type, Object val) {
    	setMixChB(26, type, (Object)val);
	}
	public void setMixChB_27(String type, Object val) {
    	setMixChB(27, type, (Object)val);
	}
	public void setMixChB_28(String type, Object val) {
    	setMixChB(28, type, (Object)val);
	}
	public void setMixChB_29(String type, Object val) {
    	setMixChB(29, type, (Object)val);
	}
	public void setMixChB_30(String type, Object val) {
    	setMixChB(30, type, (Object)val);
	}
	public void setMixChB_31(String type, Object val) {
    	setMixChB(31, type, (Object)val);
	}
	public void setMixChB_32(String type, Object val) {
    	setMixChB(32, type, (Object)val);
	}
	public void setMixChB_33(String type, Object val) {
    	setMixChB(33, type, (Object)val);
	}
	public void setMixChB_34(String type, Object val) {
    	setMixChB(34, type, (Object)val);
	}
	public void setMixChB_35(String type, Object val) {
    	setMixChB(35, type, (Object)val);
	}
	public void setMixChB_36(String type, Object val) {
    	setMixChB(36, type, (Object)val);
	}
	public void setMixChB_37(String type, Object val) {
    	setMixChB(37, type, (Object)val);
	}
	public void setMixChB_38(String type, Object val) {
    	setMixChB(38, type, (Object)val);
	}
	public void setMixChB_39(String type, Object val) {
    	setMixChB(39, type, (Object)val);
	}

/** Service Method Call
 *
 * Sets the CHANNEL SOURCE B for an mixer
 *
 *   @param   ch        index of mixer [0...39]
 *   @param   type      operation type: "increment", "decrement", "set"
 *   @param   v         new source channel to be set (Integer)
 */
    private void setMixChB(int ch, String type, Object v) {
        // B-side counterpart of setMixChA, writing byte 5 or 12.
        int val = ((Integer)v).intValue();
        val = DensiteByteParser.getNewIntVal(type, val, mix_bCh_HD[ch], 0, vidChnMax);
        if (val == Integer.MAX_VALUE) {
            return;
        }

        int pair = ch/2;
        int idxByte = (ch%2==0) ? 5 : 12;
        audMixer_Bytes[pair][idxByte] = (byte)val;
        sendAudMixerCommand(pair, XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS[ch]);
    }

    /**
     * Converts a source and channel into a two-byte {source, channel} pair whose shape depends on
     * srcType. Sources that pick the second of two 8-channel halves push the channel up or down by
     * 8. For example, srcType 4 with source 2 and channel 3 gives {1, 11}. With srcType 3, source
     * 1 and channel 10 give {1, 2}.
     */
    private byte[] getMixerSrcHardValue(int src, int ch) {
        int retSrc = 0;
        int retCH = ch;
        // srcType 0 and any value without a branch keep source 0 and the given channel.
        if (srcType == 1) {
            retSrc = src==0 ? 0 : 1;
        } else if (srcType == 2) {
            retSrc = src==0 ? 0 : 1;
            if (src==1 && ch>7) {
                retCH = ch-8;
            }
            if (src==2 && ch<8) {
                retCH = ch+8;
            }
        } else if (srcType == 3) {
            retSrc = MTDensiteService_116.checkRange(src, 0, 2);
            if (src!=0 && ch>8) {
                retCH = ch-8;
            }
        } else if (srcType == 4) {
            if (src==1 || src==2) {
                retSrc = 1;
            } else if (src>2) {
                retSrc = 2;
            }
            if ((src==1 || src==3) && ch>7) {
                retCH = ch-8;
            }
            if (src==2 && ch<8) {
                retCH = ch+8;
            }
        } else if (srcType == 5) {
            if (src>1) {
                retSrc = 2;
            }
            if ((src==1 || src==2) && ch>7) {
                retCH = ch-8;
            }
            if (src==3 && ch<8) {
                retCH = ch+8;
            }
        } else if (srcType == 6) {
            if (src>2) {
                retSrc = 2;
            } else if (src > 0) {
                retSrc = 1;
            }
            if ((src==1 || src==3) && ch>7) {
                retCH = ch-8;
            }
            if ((src==2 || src==4) && ch<8) {
                retCH = ch+8;
            }
        }
        return new byte[]{(byte)retSrc, (byte)retCH};
    }

	/**
	 * Level requests go to the level object rather than straight to the bytes. The bytes are
	 * written when that object reports back through setParameterValue(source, val).
	 */
	public void setMixLevelA_0(String type, Object val) {
    	mix_aLevelParameters[0].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_1(String type, Object val) {
    	mix_aLevelParameters[1].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_2(String type, Object val) {
    	mix_aLevelParameters[2].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_3(String type, Object val) {
    	mix_aLevelParameters[3].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_4(String type, Object val) {
    	mix_aLevelParameters[4].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_5(String type, Object val) {
    	mix_aLevelParameters[5].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_6(String type, Object val) {
    	mix_aLevelParameters[6].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_7(String type, Object val) {
    	mix_aLevelParameters[7].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_8(String type, Object val) {
    	mix_aLevelParameters[8].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_9(String type, Object val) {
    	mix_aLevelParameters[9].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_10(String type, Object val) {
    	mix_aLevelParameters[10].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_11(String type, Object val) {
    	mix_aLevelParameters[11].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_12(String type, Object val) {
    	mix_aLevelParameters[12].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_13(String type, Object val) {
    	mix_aLevelParameters[13].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_14(String type, Object val) {
    	mix_aLevelParameters[14].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_15(String type, Object val) {
    	mix_aLevelParameters[15].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_16(String type, Object val) {
    	mix_aLevelParameters[16].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_17(String type, Object val) {
    	mix_aLevelParameters[17].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_18(String type, Object val) {
    	mix_aLevelParameters[18].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_19(String type, Object val) {
    	mix_aLevelParameters[19].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_20(String type, Object val) {
    	mix_aLevelParameters[20].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_21(String type, Object val) {
    	mix_aLevelParameters[21].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_22(String type, Object val) {
    	mix_aLevelParameters[22].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_23(String type, Object val) {
    	mix_aLevelParameters[23].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_24(String type, Object val) {
    	mix_aLevelParameters[24].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_25(String type, Object val) {
    	mix_aLevelParameters[25].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_26(String type, Object val) {
    	mix_aLevelParameters[26].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_27(String type, Object val) {
    	mix_aLevelParameters[27].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_28(String type, Object val) {
    	mix_aLevelParameters[28].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_29(String type, Object val) {
    	mix_aLevelParameters[29].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_30(String type, Object val) {
    	mix_aLevelParameters[30].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_31(String type, Object val) {
    	mix_aLevelParameters[31].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_32(String type, Object val) {
    	mix_aLevelParameters[32].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_33(String type, Object val) {
    	mix_aLevelParameters[33].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_34(String type, Object val) {
    	mix_aLevelParameters[34].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_35(String type, Object val) {
    	mix_aLevelParameters[35].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_36(String type, Object val) {
    	mix_aLevelParameters[36].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_37(String type, Object val) {
    	mix_aLevelParameters[37].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_38(String type, Object val) {
    	mix_aLevelParameters[38].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelA_39(String type, Object val) {
    	mix_aLevelParameters[39].setParameterValue(type, ((Integer)val).intValue());
	}

/** Service Method Call
 *
 * Sets the LEVEL SOURCE A for an mixer
 *
 *   @param   ch        index of mixer [0...39]
 *   @param   val       new level value to be set
 */
    private void setAudioMixerLevelA(int ch, int val) {
        // Stores the level in byte 3 or 10 as a plain cast. For example, 200 is stored as -56 and
        // reads back as 200 when decoded, then the row is sent.
        int pair = ch/2;
        if (ch%2 == 0) {
            audMixer_Bytes[pair][3] = (byte)val;
        } else {
            audMixer_Bytes[pair][10] = (byte)val;
        }
        sendAudMixerCommand(pair, XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS[ch]);
    }

	public void setMixLevelB_0(String type, Object val) {
    	mix_bLevelParameters[0].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_1(String type, Object val) {
    	mix_bLevelParameters[1].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_2(String type, Object val) {
    	mix_bLevelParameters[2].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_3(String type, Object val) {
    	mix_bLevelParameters[3].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_4(String type, Object val) {
    	mix_bLevelParameters[4].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_5(String type, Object val) {
    	mix_bLevelParameters[5].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_6(String type, Object val) {
    	mix_bLevelParameters[6].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_7(String type, Object val) {
    	mix_bLevelParameters[7].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_8(String type, Object val) {
    	mix_bLevelParameters[8].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_9(String type, Object val) {
    	mix_bLevelParameters[9].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_10(String type, Object val) {
    	mix_bLevelParameters[10].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_11(String type, Object val) {
    	mix_bLevelParameters[11].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_12(String type, Object val) {
    	mix_bLevelParameters[12].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_13(String type, Object val) {
    	mix_bLevelParameters[13].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_14(String type, Object val) {
    	mix_bLevelParameters[14].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_15(String type, Object val) {
    	mix_bLevelParameters[15].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_16(String type, Object val) {
    	mix_bLevelParameters[16].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_17(String type, Object val) {
    	mix_bLevelParameters[17].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_18(String type, Object val) {
    	mix_bLevelParameters[18].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_19(String type, Object val) {
    	mix_bLevelParameters[19].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_20(String type, Object val) {
    	mix_bLevelParameters[20].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_21(String type, Object val) {
    	mix_bLevelParameters[21].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_22(String type, Object val) {
    	mix_bLevelParameters[22].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_23(String type, Object val) {
    	mix_bLevelParameters[23].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_24(String type, Object val) {
    	mix_bLevelParameters[24].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_25(String type, Object val) {
    	mix_bLevelParameters[25].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_26(String type, Object val) {
    	mix_bLevelParameters[26].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_27(String type, Object val) {
    	mix_bLevelParameters[27].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_28(String type, Object val) {
    	mix_bLevelParameters[28].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_29(String type, Object val) {
    	mix_bLevelParameters[29].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_30(String type, Object val) {
    	mix_bLevelParameters[30].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_31(String type, Object val) {
    	mix_bLevelParameters[31].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_32(String type, Object val) {
    	mix_bLevelParameters[32].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_33(String type, Object val) {
    	mix_bLevelParameters[33].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_34(String type, Object val) {
    	mix_bLevelParameters[34].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_35(String type, Object val) {
    	mix_bLevelParameters[35].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_36(String type, Object val) {
    	mix_bLevelParameters[36].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_37(String type, Object val) {
    	mix_bLevelParameters[37].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_38(String type, Object val) {
    	mix_bLevelParameters[38].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setMixLevelB_39(String type, Object val) {
    	mix_bLevelParameters[39].setParameterValue(type, ((Integer)val).intValue());
	}

/** Service Method Call
 *
 * Sets the LEVEL SOURCE B for an mixer
 *
 *   @param   ch        index of mixer [0...39]
 *   @param   val       new level value to be set
 */
    private void setAudioMixerLevelB(int ch, int val) {
        // B-side level goes to byte 6 or 13 of the pair's row.
        int pair = ch/2;
        if (ch%2 == 0) {
            audMixer_Bytes[pair][6] = (byte)val;
        } else {
            audMixer_Bytes[pair][13] = (byte)val;
        }
        sendAudMixerCommand(pair, XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS[ch]);
    }

	public void setMixSwap_0(String type, Object val) {
    	setMixSwap(0, type, ((Integer)val).intValue());
	}
	public void setMixSwap_1(String type, Object val) {
    	setMixSwap(1, type, ((Integer)val).intValue());
	}
	public void setMixSwap_2(String type, Object val) {
    	setMixSwap(2, type, ((Integer)val).intValue());
	}
	public void setMixSwap_3(String type, Object val) {
    	setMixSwap(3, type, ((Integer)val).intValue());
	}
	public void setMixSwap_4(String type, Object val) {
    	setMixSwap(4, type, ((Integer)val).intValue());
	}
	public void setMixSwap_5(String type, Object val) {
    	setMixSwap(5, type, ((Integer)val).intValue());
	}
	public void setMixSwap_6(String type, Object val) {
    	setMixSwap(6, type, ((Integer)val).intValue());
	}
	public void setMixSwap_7(String type, Object val) {
    	setMixSwap(7, type, ((Integer)val).intValue());
	}
	public void setMixSwap_8(String type, Object val) {
    	setMixSwap(8, type, ((Integer)val).intValue());
	}
	public void setMixSwap_9(String type, Object val) {
    	setMixSwap(9, type, ((Integer)val).intValue());
	}
	public void setMixSwap_10(String type, Object val) {
    	setMixSwap(10, type, ((Integer)val).intValue());
	}
	public void setMixSwap_11(String type, Object val) {
    	setMixSwap(11, type, ((Integer)val).intValue());
	}
	public void setMixSwap_12(String type, Object val) {
    	setMixSwap(12, type, ((Integer)val).intValue());
	}
	public void setMixSwap_13(String type, Object val) {
    	setMixSwap(13, type, ((Integer)val).intValue());
	}
	public void setMixSwap_14(String type, Object val) {
    	setMixSwap(14, type, ((Integer)val).intValue());
	}
	public void setMixSwap_15(String type, Object val) {
    	setMixSwap(15, type, ((Integer)val).intValue());
	}
	public void setMixSwap_16(String type, Object val) {
    	setMixSwap(16, type, ((Integer)val).intValue());
	}
	public void setMixSwap_17(String type, Object val) {
    	setMixSwap(17, type, ((Integer)val).intValue());
	}
	public void setMixSwap_18(String type, Object val) {
    	setMixSwap(18, type, ((Integer)val).intValue());
	}
	public void setMixSwap_19(String type, Object val) {
    	setMixSwap(19, type, ((Integer)val).intValue());
	}

/** Service Method Call
 *
 * Sets the SWAP MODE for an mixer
 *
 *   @param   idx       index of mixer pair [0...19]
 *   @param   type      operation type: "increment", "decrement", "set"
 *   @param   val       new swap value to be set
 */
    private void setMixSwap(int idx, String type, int val) {
        // Swap takes 0 or 1 per pair, and idx is the row number, not a channel.
        val = DensiteByteParser.getNewIntVal(type, val, mix_Swap[idx], 0, 1);
        if (val == Integer.MAX_VALUE) {
            return;
        }

        // insertBitInByte is called with position 4 on the even channel's mode byte, the same bit
        // the 0x10 mask reads when decoding.
        audMixer_Bytes[idx][0] = DensiteByteParser.insertBitInByte(audMixer_Bytes[idx][0], val, 4);
        sendAudMixerCommand(idx, IC_StringKeys.MIXER_SWAP_KEYS[idx]);
    }

    /**
     * Wraps a row in a command and hands it to the owner with the key. Rows 8..11 use a 17-byte
     * message with command 4237, and every other row uses an 18-byte message with command 4234.
     * After the two leading bytes the layout matches what processMessage and processMessage_AES
     * read: index, 14 payload bytes and, for the 18-byte form, a trailing selector.
     */
    private void sendAudMixerCommand(int pair, String key) {
        byte[] msg;
        if (pair>=8 && pair<=11) { // AES Card
            msg = new byte[17];
            msg[0] = 0x10;
            msg[1] = (byte)0x8D;
            // Rows 8..11 are addressed as 0..3, matching processMessage_AES's m[0].
            msg[2] = (byte)(pair-8);
        } else {
            msg = new byte[18];
            msg[0] = 0x10;
            msg[1] = (byte)0x8A;
            // Rows 0..7 keep their number with selector 0, and rows 12..19 become 0..7 with
            // selector 1. For example, row 13 is sent as index 1 with msg[17] = 1.
            msg[2] = (byte)(pair<8 ? pair : pair-12);
            msg[17] = (byte)(pair<8 ? 0 : 1);
        }
        // Payload byte i goes to msg[3+i], so msg[3] is the even channel's mode byte and msg[10]
        // the odd channel's.
        for (int i=0; i<14; i++) {
            msg[3+i] = audMixer_Bytes[pair][i];
        }
        if (pair>=8 && pair<=11) {
            owner.setCommand(4237, msg, key, false);
        } else {
            owner.setCommand(4234, msg, key, false);
        }
    }

	public void setShuffler_0(String type, Object val) {
    	setShuffler(0, type, ((Integer)val).intValue());
	}
	public void setShuffler_1(String type, Object val) {
    	setShuffler(1, type, ((Integer)val).intValue());
	}
	public void setShuffler_2(String type, Object val) {
    	setShuffler(2, type, ((Integer)val).intValue());
	}
	public void setShuffler_3(String type, Object val) {
    	setShuffler(3, type, ((Integer)val).intValue());
	}
	public void setShuffler_4(String type, Object val) {
    	setShuffler(4, type, ((Integer)val).intValue());
	}
	public void setShuffler_5(String type, Object val) {
    	setShuffler(5, type, ((Integer)val).intValue());
	}
	public void setShuffler_6(String type, Object val) {
    	setShuffler(6, type, ((Integer)val).intValue());
	}
	public void setShuffler_7(String type, Object val) {
    	setShuffler(7, type, ((Integer)val).intValue());
	}

    /**
     * Works out which shuffler preset pair 0..7 currently matches and publishes it when it
     * changes. Presets 0 and 1 need both channels in mode 3, and preset 2 needs modes 4 and 5.
     * Each also needs A channels equal to the channel numbers and B channels 16 higher, with A
     * gain 192 and B gain 0 (or the reverse). For pair 2 that means A channels 4 and 5 and B
     * channels 20 and 21.
     */
    private void checkShuffler(int pair, Map exMap) {
        if (pair<0 || pair > 7) {
            return;
        }
        int[] idx = {pair*2, pair*2+1};
        int shuffler = 3; // no preset matched

        int[] modes = {mix_mode_HD[idx[0]], mix_mode_HD[idx[1]]};
        int[] chManA = {pair*2, pair*2+1};
        int[] chManB = {chManA[0]+16, chManA[1]+16};
        int[] chA = {mix_aCh_HD[idx[0]], mix_aCh_HD[idx[1]]};
        int[] chB = {mix_bCh_HD[idx[0]], mix_bCh_HD[idx[1]]};
        int[] gainA = {mix_aLevelParameters[idx[0]].getValue(), mix_aLevelParameters[idx[1]].getValue()};
        int[] gainB = {mix_bLevelParameters[idx[0]].getValue(), mix_bLevelParameters[idx[1]].getValue()};

        MTParameter p = (MTParameter)owner.getParameters().get(XVP1801_0073Interface.AUD_MIXER_SHUFFLER_I[pair]);
        MTChoiceInfo info = (MTChoiceInfo)p.getValue();
        // The third choice's label is reset to "Auto" and the info republished on every call, so a
        // qualifier from an earlier match does not stay after the match ends.
        info.choices[2].label = "Auto";
        exMap.put(XVP1801_0073Interface.AUD_MIXER_SHUFFLER_I[pair], p);

        if (modes[0]==3 && modes[1]==3) {
            if (chA[0]==chManA[0] && chA[1]==chManA[1] && chB[0]==chManB[0] && chB[1]==chManB[1]) {
                if (gainA[0]==192 && gainA[1]==192 && gainB[0]==0 && gainB[1]==0) {
                    shuffler = 0;
                } else if (gainA[0]==0 && gainA[1]==0 && gainB[0]==192 && gainB[1]==192) {
                    shuffler = 1;
                }
            }
        } else if (modes[0]==4 && modes[1]==5) {
            // In the paired mode, both gain patterns give preset 2; the label shows which of the
            // first two choices the gains match, for example "Auto (" + choice 0's label + ")".
            if (chA[0]==chManA[0] && chA[1]==chManA[1] && chB[0]==chManB[0] && chB[1]==chManB[1]) {
                if (gainA[0]==192 && gainA[1]==192 && gainB[0]==0 && gainB[1]==0) {
                    shuffler = 2;
                    info.choices[2].label = "Auto ("+info.choices[0].label+")";
                } else if (gainA[0]==0 && gainA[1]==0 && gainB[0]==192 && gainB[1]==192) {
                    shuffler = 2;
                    info.choices[2].label = "Auto ("+info.choices[1].label+")";
                }
            }
        }
        // Only a changed preset is published. Since mixerShuffler starts at -1, the first check of
        // each pair always publishes.
        if (mixerShuffler[pair] != shuffler) {
            mixerShuffler[pair] = shuffler;
            exMap.put(XVP1801_0073Interface.AUD_MIXER_SHUFFLER[pair], ServiceConstants.IntegerParams[shuffler]);
        }
    }

    /**
     * Applies a preset to pair idx (0..7) by sending a complete row built from scratch, without
     * reading or updating audMixer_Bytes. Value 3 (no preset) and MAX_VALUE send nothing.
     */
    private void setShuffler(int idx, String type, int val) {
        val = DensiteByteParser.getNewIntVal(type, val, mixerShuffler[idx], 0, 3);
        if (val == Integer.MAX_VALUE || val == 3) {
            return;
        }
        int[] chManA = {idx*2, idx*2+1};
        int[] chManB = {chManA[0]+16, chManA[1]+16};

        // The message uses the 18-byte layout with selector 0, so only rows 0..7 can be addressed.
        // msg[3+k] is payload byte k: 3 and 10 are modes, 6/13 the A levels and 9/16 the B levels.
        byte[] msg = new byte[18];
        msg[0] = 0x10;
        msg[1] = (byte)0x8A;
        msg[2] = (byte)idx;
        msg[17] = 0;
        // Presets 0 and 1 set both channels to mode 3 with bus 0, A channels idx*2 and idx*2+1, B
        // channels 16 higher, and complementary gains of 192 and 0. Mode bytes of plain 3 clear
        // mute and swap.
        if (val==0 || val==1) {
            msg[3] = 3; // mode
            msg[10] = 3;

            msg[4] = 0; // bus A
            msg[11] = 0;

            msg[5] = (byte)chManA[0]; // chA
            msg[12] = (byte)chManA[1];

            if (val == 0) { // gainA
                msg[6] = (byte)192;
                msg[13] = (byte)192;
            } else {
                msg[6] = 0;
                msg[13] = 0;
            }
            msg[7] = 0; // bus B

            msg[14] = 0;
            msg[8] = (byte)chManB[0]; // chB
            msg[15] = (byte)chManB[1];

            if (val == 0) { // gainB
                msg[9] = 0;
                msg[16] = 0;
            } else {
                msg[9] = (byte)192;
                msg[16] = (byte)192;
            }
            owner.setCommand(4234, msg, "Mixer", false);
        } else if (val == 2) {
            // Preset 2 writes 35, which is 3 with bit 5 set, to both mode bytes. Decoding gives
            // mode 4 on the even channel and 5 on the odd one, matching checkShuffler's preset 2
            // test with A gain 192 and B gain 0.
            msg[3] = 35; // mode
            msg[10] = 35;
            msg[4] = 0; // bus A
            msg[11] = 0;
            msg[5] = (byte)chManA[0]; // chA
            msg[12] = (byte)chManA[1];
            msg[6] = (byte)192; // gainA
            msg[13] = (byte)192;
            msg[7] = 0; // bus B
            msg[14] = 0;
            msg[8] = (byte)chManB[0]; // chB
            msg[15] = (byte)chManB[1];
            msg[9] = 0; // gainB
            msg[16] = 0;
            owner.setCommand(4234, msg, "Mixer", false);
        }
    }
}
