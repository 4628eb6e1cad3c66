/*
 * Keeps a card's upmixer (DUP) settings and two DSP700 AGC blocks in step with a keyed parameter
 * map, in both directions. processMessage routes each incoming byte message by type to a decoder.
 * The decoder caches the raw bytes, stores decoded state in fields, puts only changed or
 * resolvable values into the caller's map and recomputes which controls are enabled. UI commands
 * arrive through handlers registered by key in the constructor. Each setter either builds a byte
 * itself or goes through a GenericControlParameterClass whose listener callback encodes it. Every
 * outgoing message except the preset load is a copy of the last cached message of its kind with
 * one or two bytes replaced, so that kind of message must have been received first.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Index 0 and 1 in every per-AGC array select the first or second DSP700 block. The same index
 * picks the key prefix from DSP700_AGC, and the decoders take it from bit 0 of message byte 1, so
 * arrays, keys and messages must agree on it.
 */
public class DSP700Class extends GenericParamClass implements GenericControlParameterListener {

    static private final Logger log = Logger.getLogger(DSP700Class.class);


    /**
     * Upmix choice list used in DSP700 mode when the first AGC is in 2.0 mode. Index i here stands
     * for hardware-level value i + 1, because the list has no OFF entry, which is why setDUP_Upmix
     * adds one in DSP700 mode.
     */
    static protected final MTChoice[] DSP_20_CHOICES;
    /**
     * Upmix list for the 5.1/2.0 mode on two-path units. Index i again maps to hardware-level
     * value i + 1, so Follow Metadata Path2 at index 4 becomes value 5, which setDUP_Upmix turns
     * into mode 4 with path byte 1.
     */
    static protected final MTChoice[] DSP_5120_CHOICES;
    /**
     * Single-path variant of the 5.1/2.0 list. Its top index 3 maps to hardware-level value 4,
     * which is also the upper bound setDUP_Upmix accepts when onePathUsed is set.
     */
    static protected final MTChoice[] DSP_5120_CHOICES_1_PATH;
    /**
     * Lone Pass entry, shown whenever the upmixer offers nothing else in the current mode.
     * updateDspDupMode forces the DSP index to 0 in exactly the cases where
     * processMessage_DSP700Mode installs this list.
     */
    static protected final MTChoice[] DSP_51_CHOICES;
    /**
     * Thirty-two entries, one per selectable input channel, shared by the L, R, C, LFE, Ls, Rs, L2
     * and R2 selectors. The decoders pass each select byte through checkRange with bounds 0 and 31
     * to match this length.
     */
    static protected final MTChoice[] channelChoices;
    // ratio choice index -> hardware ratio value
    static protected final int[] AGC_StoH;
    // hardware ratio value -> ratio choice index (-1 when not a valid step)
    static protected final int[] AGC_HtoS;
    /**
     * Two-entry list reused for the LFE enable and the ALC bypass selectors. Entry order follows
     * the 0 or 1 bit that the decoders read from the device bytes and the setters write back.
     */
    static MTChoice[] onOffChoice;

    static {
        DSP_20_CHOICES = new MTChoice[2];
        DSP_20_CHOICES[0] = new MTChoice("Pass", "PASS", true);
        DSP_20_CHOICES[1] = new MTChoice("Upmix", "UP", true);

        DSP_5120_CHOICES = new MTChoice[5];
        DSP_5120_CHOICES[0] = new MTChoice("Pass", "PASS", true);
        DSP_5120_CHOICES[1] = new MTChoice("Upmix", "UP", true);
        DSP_5120_CHOICES[2] = new MTChoice("AutoMAX-II", "AUTO", true);
        DSP_5120_CHOICES[3] = new MTChoice("Follow Metadata Path1", "FOL1", true);
        DSP_5120_CHOICES[4] = new MTChoice("Follow Metadata Path2", "FOL2", true);

        DSP_5120_CHOICES_1_PATH = new MTChoice[4];
        DSP_5120_CHOICES_1_PATH[0] = new MTChoice("Pass", "PASS", true);
        DSP_5120_CHOICES_1_PATH[1] = new MTChoice("Upmix", "UP", true);
        DSP_5120_CHOICES_1_PATH[2] = new MTChoice("AutoMAX-II", "AUTO", true);
        DSP_5120_CHOICES_1_PATH[3] = new MTChoice("Follow Metadata", "FOL", true);

        DSP_51_CHOICES = new MTChoice[1];
        DSP_51_CHOICES[0] = new MTChoice("Pass", "PASS", true);

        channelChoices = new MTChoice[32];
        for (int i = 0; i < 32; i++) {
            channelChoices[i] = new MTChoice(XVP1801_0073Interface.CHANNEL_NAMES[i], null, true);
        }

        // Fifty-three ratio steps, indices 0 to 52, which is why the ratio setters use
        // AGC_StoH.length - 1 as their upper bound. The setters send AGC_StoH[index] as the ratio
        // byte; for example choice 3 goes out as 20, and AGC_HtoS[20] reads back as 3. The two
        // tables must stay exact inverses on every listed value or a sent ratio would be published
        // as a different choice.
        AGC_StoH = new int[]
            {
                0, 5, 14, 20, 26, 32, 36, 40, 43
                , 46, 49, 52, 54, 56, 58,
                60, 61, 63, 64, 65, 67,
                68, 69, 70, 71, 72,
                73, 74, 75, 76,
                77, 78, 79,
                80, 81, 82, 83, 84, 85, 86, 87, 88, 89,
                90, 91, 92, 93, 94, 95, 96, 97, 98, 99
            };

        // One hundred entries, so any ratio byte passed through checkRange with bounds 0 and 99
        // can be looked up directly. Every value present in AGC_StoH maps back to its index, for
        // example 71 to 24 and 99 to 52, and every gap between steps holds -1.
        AGC_HtoS = new int[]
            {
                0, -1, -1, -1, -1, 1, -1, -1, -1, -1, -1, -1, -1, -1, 2,
                -1, -1, -1, -1, -1, 3, -1, -1, -1, -1, -1, 4,
                -1, -1, -1, -1, -1, 5, -1, -1, -1, 6, -1, -1,
                -1, 7, -1, -1, 8, -1, -1, 9, -1, -1, 10,
                -1, -1, 11, -1, 12, -1, 13, -1, 14, -1, 15, 16,
                -1, 17, 18, 19, -1, 20, 21, 22, 23,
                24, 25, 26, 27, 28, 29, 30, 31, 32,
                33, 34, 35, 36, 37, 38, 39, 40, 41, 42,
                43, 44, 45, 46, 47, 48, 49, 50, 51, 52
            };

        onOffChoice = new MTChoice[2];
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
    }


    /**
     * Callbacks the owning card service must provide. Each receives this instance, the complete
     * byte message to send and the parameter key it affects. loadDSP700Preset gets a three-byte
     * slot, AGC and preset message; setDSP700Command gets an edited copy of a config message;
     * setDSP700Mode gets an edited copy of a mode message; setDUP701Command gets an edited copy of
     * the upmixer config.
     */
    static public interface DSP700ClassOwner extends GenericParamClassOwner {
        public void loadDSP700Preset(GenericParamClass caller, byte[] msg, String key);

        public void setDSP700Command(GenericParamClass caller, byte[] msg, String key);

        public void setDUP701Command(GenericParamClass caller, byte[] msg, String key);

        public void setDSP700Mode(GenericParamClass caller, byte[] msg, String key);
    }
    protected byte[] decMsg;
    /**
     * Index into MODULES that prefixes every published key. It is also written as byte 0 of the
     * preset-load message built in setDSP700_Load.
     */
    protected int moduleSlot;
    /**
     * Card software level. initInfo compares it with 1301 to choose the AutoMAX wording, the
     * slider nominal values and the dDUP701AutomaxType flag.
     */
    protected int version;

    /**
     * One listener shared by all per-band controls: PEQ frequency, gain and bandwidth, and the
     * five-band attack, release, threshold, limiter, soft clip and level arrays. It finds the
     * changed control by identity in each array in turn, then writes the value into the config
     * byte or bytes for that AGC at the band's offset, undoing the offset the config decoder
     * applied.
     */
    class BandParameterListener implements GenericControlParameterListener {

        /**
         * Each control object sits in only one slot of one array, so at most one block reaches its
         * send call and returns. A source found in none of the arrays sends nothing.
         */
        public void setParameterValue(GenericControlParameterClass source, int val) {
            // find band and agc
            int bnd = -1;
            int agc = -1;
            // The break leaves only the inner loop. The outer loop runs on but cannot match again,
            // so agc and bnd keep the slot that was found.
            for (int agcI = 0; agcI < 2; agcI++) {
                for (int i = 0; i < 3; i++) {
                    if (source == dsp700_peq_freq[agcI][i]) {
                        agc = agcI;
                        bnd = i;
                        break;
                    }
                }
            }

            if (bnd != -1) {
                // Frequency is a 16-bit value at bytes 10 + 2 * band, high byte first. The decoder
                // subtracted 20, so 20 is added back here. A control value of 980 for band 1
                // writes 1000 as 0x03, 0xE8 into bytes 12 and 13.
                setDspConfigMessage2(10 + bnd * 2, agc, val + 20, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_FREQ[bnd] + "");
                return;


            }


            for (int agcI = 0; agcI < 2; agcI++) {
                for (int i = 0; i < 3; i++) {
                    if (source == dsp700_peq_gain[agcI][i]) {
                        agc = agcI;
                        bnd = i;
                        break;
                    }
                }
            }

            if (bnd != -1) {
                // Gain bytes 16 to 18 were decoded with +18, so 18 is taken off here. A control
                // value of 12 goes out as -6, which the byte cast in setDspConfigMessage stores as
                // 0xFA.
                setDspConfigMessage(16 + bnd, agc, val - 18, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_GAIN[bnd] + "");
                return;


            }


            for (int agcI = 0; agcI < 2; agcI++) {
                for (int i = 0; i < 3; i++) {
                    if (source == dsp700_peq_bw[agcI][i]) {
                        agc = agcI;
                        bnd = i;
                        break;
                    }
                }
            }

            if (bnd != -1) {
                // Bandwidth is a 16-bit value at bytes 19 + 2 * band, high byte first. Adding 1
                // reverses the decoder's subtraction, so a control value of 0 writes 1 into the
                // pair.
                setDspConfigMessage2(19 + bnd * 2, agc, val + 1, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_BW[bnd] + "");
                return;


            }

            for (int agcI = 0; agcI < 2; agcI++) {
                for (int i = 0; i < 5; i++) {
                    if (source == dsp700_agc_attack_mb[agcI][i]) {
                        agc = agcI;
                        bnd = i;
                        break;
                    }
                }
            }

            if (bnd != -1) {
                // Per-band attack uses bytes 28 to 32 with no offset. The release and limiter
                // blocks below follow the same one-byte pattern at their own base offsets.
                setDspConfigMessage(28 + bnd, agc, val, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_ATTACK[bnd] + "");
                return;
            }


            for (int agcI = 0; agcI < 2; agcI++) {
                for (int i = 0; i < 5; i++) {
                    if (source == dsp700_agc_rel_mb[agcI][i]) {
                        agc = agcI;
                        bnd = i;
                        break;
                    }
                }
            }

            if (bnd != -1) {
                // Per-band release occupies bytes 33 to 37 and is sent unchanged, the same way the
                // decoder read it.
                setDspConfigMessage(33 + bnd, agc, val, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_RELEASE[bnd] + "");
                return;
            }


            for (int agcI = 0; agcI < 2; agcI++) {
                for (int i = 0; i < 5; i++) {
                    if (source == dsp700_agc_thresh_mb[agcI][i]) {
                        agc = agcI;
                        bnd = i;
                        break;
                    }
                }
            }

            if (bnd != -1) {
                // Thresholds sit at bytes 38 to 42 and were decoded with +12, so a control value
                // of 12 sends 0 and a value of 0 sends -12.
                setDspConfigMessage(38 + bnd, agc, val - 12, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_THRESH[bnd] + "");
                return;
            }

            for (int agcI = 0; agcI < 2; agcI++) {
                for (int i = 0; i < 5; i++) {
                    if (source == dsp700_agc_limiter_mb[agcI][i]) {
                        agc = agcI;
                        bnd = i;
                        break;
                    }
                }
            }

            if (bnd != -1) {
                // Limiter thresholds use bytes 43 to 47 without any offset.
                setDspConfigMessage(43 + bnd, agc, val, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_LIMITER_THRESH[bnd] + "");
                return;
            }

            for (int agcI = 0; agcI < 2; agcI++) {
                for (int i = 0; i < 2; i++) {
                    if (source == dsp700_agc_softClip[agcI][i]) {
                        agc = agcI;
                        bnd = i;
                        break;
                    }
                }
            }

            if (bnd != -1) {
                // Only two soft clip entries exist, at bytes 48 and 49, so this inner loop stops
                // at 2 instead of 5.
                setDspConfigMessage(48 + bnd, agc, val, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_SOFT_CLIP_THRESH[bnd] + "");
                return;
            }

            for (int agcI = 0; agcI < 2; agcI++) {
                for (int i = 0; i < 5; i++) {
                    if (source == dsp700_mbLevel[agcI][i]) {
                        agc = agcI;
                        bnd = i;
                        break;
                    }
                }
            }

            if (bnd != -1) {
                // Band levels at bytes 50 to 54 share the +12 offset with the thresholds; a
                // control value of 20 goes out as 8.
                setDspConfigMessage(50 + bnd, agc, val - 12, XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_MB_LEVEL[bnd] + "");
                return;
            }


        }
    }
    /**
     * Current processing state reported by message type 0, within 0 to 3. It stays -1 until the
     * first report, and while it is -1 updateDUP701_Dependencies does nothing.
     */
    protected int dupUpMixCurrentProc = -1;
    /**
     * Last upmixer config message. setDupMessage copies it for every upmixer command, and
     * setDUP_Upmix writes byte 11 straight into it, so later copies carry the chosen metadata
     * path.
     */
    protected byte[] dupBytes;
    /**
     * Hardware-level mode: 0 when the enable bit is clear, 1 to 3 from the two mode bits plus one,
     * 4 or 5 for the two follow-metadata paths. It matches the index of the full mode list built
     * in initInfo.
     */
    protected int dupUpMixEnabledValue = -1;
    /**
     * Index into whichever DSP choice list is currently shown, derived from dupUpMixEnabledValue
     * by updateDspDupMode and used only in DSP700 mode.
     */
    protected int dupUpMixEnabledValue_dsp = -1;
    /**
     * LFE flag from bit 3 of config byte 1; setDUP_Upmix merges it back into that byte, so it must
     * be decoded before that setter runs.
     */
    protected int dupLFEEnabledValue = -1;
    /**
     * Controls that turn UI values into bytes 2, 3 and 4 of the upmixer message through
     * setParameterValue.
     */
    protected GenericControlParameterClass dupC_Width;
    protected GenericControlParameterClass dupSurrDepth;
    protected GenericControlParameterClass dupC_LFELevel;
    /**
     * Cached input selects for bytes 5 to 10, each within 0 to 31; a select is published only when
     * its byte changes.
     */
    protected int dupL_Select = -1;
    protected int dupC_Select = -1;
    protected int dupLs_Select = -1;
    protected int dupR_Select = -1;
    protected int dupLFE_Select = -1;
    protected int dupRs_Select = -1;
    /**
     * Reversion mode from bits 4 and 5 of config byte 1, 0 to 3; setDUP_Upmix shifts it back into
     * those bits.
     */
    protected int dupReversionMode = -1;
    /**
     * Bit 0 of config byte 11, decoded only from messages of 16 bytes or more.
     */
    protected int dupMetadataSource = -1;
    /**
     * Speed choice indices 0 to 5 for bytes 12 and 13, decoded through the switch that mirrors
     * DUP_SPEEDS.
     */
    protected int dup2_UP_PASS_SPEED = -1;
    protected int dup2_PASS_UP_SPEED = -1;
    /**
     * Control for byte 14; the value is inverted as 90 - value in both directions.
     */
    protected GenericControlParameterClass dup2_THRESH;
    /**
     * Bit 0 of config byte 15, published as the downmix type index.
     */
    protected int dup2_DMIX_TYPE = -1;
    /**
     * Byte value sent for each speed choice index. The decoder maps 9, 24, 49, 99 and 199 back to
     * 1 to 5, and every other byte, 0 included, to 0.
     */
    protected final static int[] DUP_SPEEDS = new int[]
        {
            0, 9, 24, 49, 99, 199
        };
    /**
     * Set only by setDSP700Mode. It switches the upmix selector to the DSP choice lists and
     * changes which enable rules updateDUP701_Dependencies and processLfeLevelEnable apply.
     */
    protected boolean dsp700Mode;
    /**
     * Second-input selects from bytes 16 and 17, read only from messages of 18 bytes or more.
     */
    protected int dupL2_Select = -1;
    protected int dupR2_Select = -1;
    /**
     * Preset the device reports for each AGC through message type 3, within 0 to 6.
     */
    protected int[] currentPreset = new int[]
        {
            -1, -1
        };
    /**
     * Preset chosen in the UI but not yet sent; setDSP700_Load sends this value, so the choice
     * must be made first. Starting at 0 keeps the IntegerParams lookup in initDsp700Info in range.
     */
    protected int[] agcPreset = new int[]
        {
            0, 0
        };
    /**
     * Last config message per AGC from message type 2. It is the template for setDspConfigMessage,
     * setDspConfigMessage2 and the ratio-control bit edit, so each AGC needs one before its config
     * setters work.
     */
    protected byte[][] dsp700Bytes = new byte[2][];
    /**
     * Last mode message per AGC from message type 4, the template for setDspModeMessage.
     */
    protected byte[][] dsp700Modes = new byte[2][];
    /**
     * Decoded channel mode. AGC 0 holds 0 to 2, the index into the mode list built in
     * initDsp700Info; AGC 1 holds 0 or 1. Both stay -1 until the first mode message.
     */
    protected int[] dspMode = new int[]
        {
            -1, -1
        };
    protected int[] dspMode_hard = new int[]
        {
            -1, -1
        };
    /**
     * Bypass bit 7 of mode byte 2 per AGC. Every channel-mode command re-sends it unchanged, so it
     * must be decoded before those commands are used.
     */
    protected int[] dspBypass = new int[]
        {
            -1, -1
        };
    protected GenericControlParameterClass[] dsp700_Gate;
    protected GenericControlParameterClass[] dsp700_Freeze;
    protected GenericControlParameterClass[] dsp700_outLimiterDrive;
    protected GenericControlParameterClass[] dsp700_Master;
    /**
     * Ratio choice index for config byte 4, taken from AGC_HtoS.
     */
    protected int[] dspAGC_Ratio = new int[]
        {
            -1, -1
        };
    protected GenericControlParameterClass[] dsp700_agc_range_input;
    protected GenericControlParameterClass[] dsp700_agc_attack;
    protected GenericControlParameterClass[] dsp700_agc_release;
    protected GenericControlParameterClass[] dsp700_agc_threshold;
    /**
     * Bits 3 to 7 of config byte 9, one per band, for each AGC; -1 until decoded.
     */
    protected int[][] dspAGC_Control_Ratio = new int[][]
        {
            {
                -1, -1, -1, -1, -1
            },
                {
                -1, -1, -1, -1, -1
            }
        };
    protected BandParameterListener bandListener;
    protected GenericControlParameterClass[][] dsp700_peq_freq;
    protected GenericControlParameterClass[][] dsp700_peq_gain;
    protected GenericControlParameterClass[][] dsp700_peq_bw;
    /**
     * Ratio choice index for config byte 25, the multiband counterpart of dspAGC_Ratio.
     */
    protected int[] dspAGC_mb_Ratio = new int[]
        {
            -1, -1
        };
    protected GenericControlParameterClass[] dsp700_agc_range_mb;
    protected GenericControlParameterClass[] dsp700_agc_mb_release;
    protected GenericControlParameterClass[][] dsp700_agc_attack_mb;
    protected GenericControlParameterClass[][] dsp700_agc_rel_mb;
    protected GenericControlParameterClass[][] dsp700_agc_thresh_mb;
    protected GenericControlParameterClass[][] dsp700_agc_limiter_mb;
    protected GenericControlParameterClass[][] dsp700_agc_softClip;
    protected GenericControlParameterClass[][] dsp700_mbLevel;
    /**
     * Model number given to setDSP700Mode. Models 5, 6, 8 and 10 change the choice lists, enable
     * states and metadata handling.
     */
    protected int dspModel;
    /**
     * Starts true and is recomputed in initDsp700Info as model 8 or 10. A mode message decoded
     * before that call is interpreted in the three-mode form.
     */
    protected boolean mode_5_2_supported = true;
    /**
     * Single metadata path: shorter mode lists, upper bound 4 in setDUP_Upmix, and metadata
     * presence read from path 0 only.
     */
    protected boolean onePathUsed;

    /**
     * Must run before initInfo or initDsp700Info, because both size the mode list from this flag.
     */
    public void setOnePathUsed(boolean b) {
        onePathUsed = b;
    }
    /**
     * Metadata presence per path, -1 while unknown, filled by setMetadataSource.
     */
    protected int[] metadataSource = new int[]
        {
            -1, -1
        };
    /**
     * Last published metadata presence, kept so the value goes out only on change.
     */
    protected int metadataPres = -1;

    /**
     * Registers command handlers first, then builds every control and attaches its listener. The
     * setters dereference these controls, so no handler may be invoked before the constructor
     * finishes.
     */
    public DSP700Class(DSP700ClassOwner owner, int moduleSlot, int version) {
        super(owner);
        this.moduleSlot = moduleSlot;
        this.version = version;


        try {
            // Each handler method named below must take (String, Object) in that order, which is
            // the signature every public setter in this class uses.
            Class[] CL = new Class[]
                {
                    Class.forName("java.lang.String"),
                    Class.forName("java.lang.Object")
                };
            // Upmixer keys carry no AGC prefix; the DSP700 keys further down are prefixed with
            // DSP700_AGC[0] or [1] and map to separate _0 and _1 methods.
            registerHandler2(serviceCommands, "dDUPCWidth", "setDUP_CWidth", CL);
            registerHandler2(serviceCommands, "dDUPSurrDepth", "setSurrDepth", CL);
            registerHandler2(serviceCommands, "dDUPLFELevel", "setLFELevel", CL);

            registerHandler2(serviceCommands, "dDUPLSelect", "setLSelect", CL);
            registerHandler2(serviceCommands, "dDUPCSelect", "setCSelect", CL);
            registerHandler2(serviceCommands, "dDUPLsSelect", "setLsSelect", CL);
            registerHandler2(serviceCommands, "dDUPRSelect", "setRSelect", CL);
            registerHandler2(serviceCommands, "dDUPLFESelect", "setLFESelect", CL);
            registerHandler2(serviceCommands, "dDUPRsSelect", "setRsSelect", CL);

            registerHandler2(serviceCommands, "dDUPUpMixEnable", "setDUP_Upmix", CL);
            registerHandler2(serviceCommands, "dDUPLFEEnable", "setDUP_LFEEnabled", CL);
            registerHandler2(serviceCommands, "dDUPReversionMode", "setDUP_ReversionMode", CL);

            registerHandler2(serviceCommands, "dDUPUpPassSpeed", "setDUP701_UP_PASS_SPEED", CL);
            registerHandler2(serviceCommands, "dDUPPassUpSpeed", "setDUP701_PASS_UP_SPEED", CL);
            registerHandler2(serviceCommands, "dDUPThresh", "setDUP701_THRESH", CL);
            registerHandler2(serviceCommands, "dDUPDmixType", "setDUP701_DMIX_TYPE", CL);
            registerHandler2(serviceCommands, "dDUPL2Select", "setL2Select", CL);
            registerHandler2(serviceCommands, "dDUPR2Select", "setR2Select", CL);

            // Preset select and load have separate keys per AGC: selecting only stores the choice,
            // loading sends it.
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700Preset", "setDSP700_PRESET_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700Preset", "setDSP700_PRESET_1", CL);

            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700LoadPreset", "setDSP700_Load_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700LoadPreset", "setDSP700_Load_1", CL);


            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrl", "setDSP700_Control_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrl", "setDSP700_Control_1", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrlBypass", "setDSP700_ControlBypass_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrlBypass", "setDSP700_ControlBypass_1", CL);

            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700GateThresh", "setDSP700_Gate_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700GateThresh", "setDSP700_Gate_1", CL);
            // The Copy keys route to the same setter as the main key, so both drive one control;
            // the decoder publishes one parameter object under both names.
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700GateThreshCopy", "setDSP700_Gate_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700GateThreshCopy", "setDSP700_Gate_1", CL);

            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700FreezeThresh", "setDSP700_Freeze_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700FreezeThresh", "setDSP700_Freeze_1", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700FreezeThreshCopy", "setDSP700_Freeze_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700FreezeThreshCopy", "setDSP700_Freeze_1", CL);

            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700OutLimiterDrive", "setDSP700_OutLimitDrive_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700OutLimiterDrive", "setDSP700_OutLimitDrive_1", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700OutLimiterDriveCopy", "setDSP700_OutLimitDrive_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700OutLimiterDriveCopy", "setDSP700_OutLimitDrive_1", CL);

            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700OutMaster", "setDSP700_Master_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700OutMaster", "setDSP700_Master_1", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700OutMasterCopy", "setDSP700_Master_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700OutMasterCopy", "setDSP700_Master_1", CL);

            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCRatioInput", "setDSP700_AGC_ratio_in_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCRatioInput", "setDSP700_AGC_ratio_in_1", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCRangeInput", "setDSP700_AGC_range_in_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCRangeInput", "setDSP700_AGC_range_in_1", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCAttackInput", "setDSP700_AGC_attack_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCAttackInput", "setDSP700_AGC_attack_1", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCReleaseInput", "setDSP700_AGC_release_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCReleaseInput", "setDSP700_AGC_release_1", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCThreshInput", "setDSP700_AGC_threshold_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCThreshInput", "setDSP700_AGC_threshold_1", CL);


            // Method names are built as text with the band index, so each must exist among the
            // setters below. An exception thrown by any registration skips every later
            // registration in this try block.
            for (int i = 0; i < 5; i++) {
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_AGC_RATIO_CTRL[i],
                        "setDSP700_AGC_ratio_ctrl_0_" + i,
                        CL);
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_AGC_RATIO_CTRL[i],
                        "setDSP700_AGC_ratio_ctrl_1_" + i,
                        CL);
            }


            for (int i = 0; i < 3; i++) {
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_PEQ_FREQ[i],
                        "setDSP700_AGC_peq_freq_0_" + i,
                        CL);
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_PEQ_FREQ[i],
                        "setDSP700_AGC_peq_freq_1_" + i,
                        CL);

                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_PEQ_GAIN[i],
                        "setDSP700_AGC_peq_gain_0_" + i,
                        CL);
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_PEQ_GAIN[i],
                        "setDSP700_AGC_peq_gain_1_" + i,
                        CL);

                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_PEQ_BW[i],
                        "setDSP700_AGC_peq_bw_0_" + i,
                        CL);
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_PEQ_BW[i],
                        "setDSP700_AGC_peq_bw_1_" + i,
                        CL);
            }


            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCRatioMband", "setDSP700_AGC_ratio_mb_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCRatioMband", "setDSP700_AGC_ratio_mb_1", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCRangeMband", "setDSP700_AGC_range_mb_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCRangeMband", "setDSP700_AGC_range_mb_1", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCProgReleaseMband", "setDSP700_AGC_rel_mb_0", CL);
            registerHandler2(serviceCommands, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCProgReleaseMband", "setDSP700_AGC_rel_mb_1", CL);


            for (int i = 0; i < 5; i++) {
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_AGC_ATTACK[i],
                        "setDSP700_AGC_attack_mb_0_" + i,
                        CL);
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_AGC_ATTACK[i],
                        "setDSP700_AGC_attack_mb_1_" + i,
                        CL);
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_AGC_RELEASE[i],
                        "setDSP700_AGC_rel_mb_0_" + i,
                        CL);
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_AGC_RELEASE[i],
                        "setDSP700_AGC_rel_mb_1_" + i,
                        CL);
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_AGC_THRESH[i],
                        "setDSP700_AGC_thresh_mb_0_" + i,
                        CL);
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_AGC_THRESH[i],
                        "setDSP700_AGC_thresh_mb_1_" + i,
                        CL);
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_AGC_LIMITER_THRESH[i],
                        "setDSP700_AGC_limiter_mb_0_" + i,
                        CL);
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_AGC_LIMITER_THRESH[i],
                        "setDSP700_AGC_limiter_mb_1_" + i,
                        CL);
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_MB_LEVEL[i],
                        "setDSP700_level_mb_0_" + i,
                        CL);
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_MB_LEVEL[i],
                        "setDSP700_level_mb_1_" + i,
                        CL);
            }

            for (int i = 0; i < 2; i++) {
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[0] + XVP1801_0073Interface.DSP700_AGC_SOFT_CLIP_THRESH[i],
                        "setDSP700_AGC_softClip_0_" + i,
                        CL);
                registerHandler2(serviceCommands,
                        XVP1801_0073Interface.DSP700_AGC[1] + XVP1801_0073Interface.DSP700_AGC_SOFT_CLIP_THRESH[i],
                        "setDSP700_AGC_softClip_1_" + i,
                        CL);
            }
        } catch (Exception ex) {
            // Registration failures are only logged; the controls below are still created.
            log.error("cinit", ex);
        }




        // Upmixer sliders listen on this instance, so their changes come back through
        // setParameterValue, which maps each to its upmixer byte.
        dupC_Width = new GenericControlParameterClass(0, 100, 5);
        dupC_Width.setListener(this);
        dupSurrDepth = new GenericControlParameterClass(0, 100, 5);
        dupSurrDepth.setListener(this);
        dupC_LFELevel = new GenericControlParameterClass(0, 100, 5);
        dupC_LFELevel.setListener(this);


        dup2_THRESH = new GenericControlParameterClass(0, 90, 5);
        dup2_THRESH.setListener(this);
        // Gate and freeze are built with bound 90, the same figure the mode decoder adds to bytes
        // 3 and 4; limiter drive and master use 48 and 36 with offsets 24 and 36 on bytes 5 and 6.
        dsp700_Gate = new GenericControlParameterClass[2];
        dsp700_Gate[0] = new GenericControlParameterClass(0, 90, 5);
        dsp700_Gate[0].setListener(this);
        dsp700_Gate[1] = new GenericControlParameterClass(0, 90, 5);
        dsp700_Gate[1].setListener(this);
        dsp700_Freeze = new GenericControlParameterClass[2];
        dsp700_Freeze[0] = new GenericControlParameterClass(0, 90, 5);
        dsp700_Freeze[0].setListener(this);
        dsp700_Freeze[1] = new GenericControlParameterClass(0, 90, 5);
        dsp700_Freeze[1].setListener(this);
        dsp700_outLimiterDrive = new GenericControlParameterClass[2];
        dsp700_outLimiterDrive[0] = new GenericControlParameterClass(0, 48, 3);
        dsp700_outLimiterDrive[0].setListener(this);
        dsp700_outLimiterDrive[1] = new GenericControlParameterClass(0, 48, 3);
        dsp700_outLimiterDrive[1].setListener(this);
        dsp700_Master = new GenericControlParameterClass[2];
        dsp700_Master[0] = new GenericControlParameterClass(0, 36, 3);
        dsp700_Master[0].setListener(this);
        dsp700_Master[1] = new GenericControlParameterClass(0, 36, 3);
        dsp700_Master[1].setListener(this);

        dsp700_agc_range_input = new GenericControlParameterClass[2];
        dsp700_agc_range_input[0] = new GenericControlParameterClass(0, 36, 3);
        dsp700_agc_range_input[0].setListener(this);
        dsp700_agc_range_input[1] = new GenericControlParameterClass(0, 36, 3);
        dsp700_agc_range_input[1].setListener(this);


        dsp700_agc_attack = new GenericControlParameterClass[2];
        dsp700_agc_attack[0] = new GenericControlParameterClass(0, 100, 5);
        dsp700_agc_attack[0].setListener(this);
        dsp700_agc_attack[1] = new GenericControlParameterClass(0, 100, 5);
        dsp700_agc_attack[1].setListener(this);

        dsp700_agc_release = new GenericControlParameterClass[2];
        dsp700_agc_release[0] = new GenericControlParameterClass(0, 100, 5);
        dsp700_agc_release[0].setListener(this);
        dsp700_agc_release[1] = new GenericControlParameterClass(0, 100, 5);
        dsp700_agc_release[1].setListener(this);

        dsp700_agc_threshold = new GenericControlParameterClass[2];
        dsp700_agc_threshold[0] = new GenericControlParameterClass(0, 18, 3);
        dsp700_agc_threshold[0].setListener(this);
        dsp700_agc_threshold[1] = new GenericControlParameterClass(0, 18, 3);
        dsp700_agc_threshold[1].setListener(this);

        // Created before the per-band arrays so each band control can register it.
        bandListener = new BandParameterListener();

        // All PEQ and five-band arrays listen on bandListener instead of this, because
        // setParameterValue has no branch for them.
        dsp700_peq_freq = new GenericControlParameterClass[2][3];
        for (int i = 0; i < 3; i++) {
            dsp700_peq_freq[0][i] = new GenericControlParameterClass(0, (20 * 999), 150);
            dsp700_peq_freq[0][i].setListener(bandListener);
            dsp700_peq_freq[1][i] = new GenericControlParameterClass(0, (20 * 999), 150);
            dsp700_peq_freq[1][i].setListener(bandListener);
        }

        dsp700_peq_gain = new GenericControlParameterClass[2][3];
        for (int i = 0; i < 3; i++) {
            dsp700_peq_gain[0][i] = new GenericControlParameterClass(0, 36, 3);
            dsp700_peq_gain[0][i].setListener(bandListener);
            dsp700_peq_gain[1][i] = new GenericControlParameterClass(0, 36, 3);
            dsp700_peq_gain[1][i].setListener(bandListener);
        }

        dsp700_peq_bw = new GenericControlParameterClass[2][3];
        for (int i = 0; i < 3; i++) {
            dsp700_peq_bw[0][i] = new GenericControlParameterClass(0, 1000, 50);
            dsp700_peq_bw[0][i].setListener(bandListener);
            dsp700_peq_bw[1][i] = new GenericControlParameterClass(0, 1000, 50);
            dsp700_peq_bw[1][i].setListener(bandListener);
        }

        // Multiband range and program release are single controls per AGC, so they listen on this
        // and are handled by setParameterValue at bytes 26 and 27.
        dsp700_agc_range_mb = new GenericControlParameterClass[2];
        dsp700_agc_range_mb[0] = new GenericControlParameterClass(0, 36, 3);
        dsp700_agc_range_mb[0].setListener(this);
        dsp700_agc_range_mb[1] = new GenericControlParameterClass(0, 36, 3);
        dsp700_agc_range_mb[1].setListener(this);

        dsp700_agc_mb_release = new GenericControlParameterClass[2];
        dsp700_agc_mb_release[0] = new GenericControlParameterClass(0, 100, 5);
        dsp700_agc_mb_release[0].setListener(this);
        dsp700_agc_mb_release[1] = new GenericControlParameterClass(0, 100, 5);
        dsp700_agc_mb_release[1].setListener(this);

        dsp700_agc_attack_mb = new GenericControlParameterClass[2][5];
        for (int i = 0; i < 5; i++) {
            dsp700_agc_attack_mb[0][i] = new GenericControlParameterClass(0, 100, 5);
            dsp700_agc_attack_mb[0][i].setListener(bandListener);
            dsp700_agc_attack_mb[1][i] = new GenericControlParameterClass(0, 100, 5);
            dsp700_agc_attack_mb[1][i].setListener(bandListener);
        }

        dsp700_agc_rel_mb = new GenericControlParameterClass[2][5];
        for (int i = 0; i < 5; i++) {
            dsp700_agc_rel_mb[0][i] = new GenericControlParameterClass(0, 100, 5);
            dsp700_agc_rel_mb[0][i].setListener(bandListener);
            dsp700_agc_rel_mb[1][i] = new GenericControlParameterClass(0, 100, 5);
            dsp700_agc_rel_mb[1][i].setListener(bandListener);
        }

        dsp700_agc_thresh_mb = new GenericControlParameterClass[2][5];
        for (int i = 0; i < 5; i++) {
            dsp700_agc_thresh_mb[0][i] = new GenericControlParameterClass(0, 24, 5);
            dsp700_agc_thresh_mb[0][i].setListener(bandListener);
            dsp700_agc_thresh_mb[1][i] = new GenericControlParameterClass(0, 24, 5);
            dsp700_agc_thresh_mb[1][i].setListener(bandListener);
        }

        dsp700_agc_limiter_mb = new GenericControlParameterClass[2][5];
        for (int i = 0; i < 5; i++) {
            dsp700_agc_limiter_mb[0][i] = new GenericControlParameterClass(0, 72, 5);
            dsp700_agc_limiter_mb[0][i].setListener(bandListener);
            dsp700_agc_limiter_mb[1][i] = new GenericControlParameterClass(0, 72, 5);
            dsp700_agc_limiter_mb[1][i].setListener(bandListener);
        }

        dsp700_agc_softClip = new GenericControlParameterClass[2][2];
        for (int i = 0; i < 2; i++) {
            dsp700_agc_softClip[0][i] = new GenericControlParameterClass(0, 18, 2);
            dsp700_agc_softClip[0][i].setListener(bandListener);
            dsp700_agc_softClip[1][i] = new GenericControlParameterClass(0, 18, 2);
            dsp700_agc_softClip[1][i].setListener(bandListener);
        }

        dsp700_mbLevel = new GenericControlParameterClass[2][5];
        for (int i = 0; i < 5; i++) {
            dsp700_mbLevel[0][i] = new GenericControlParameterClass(0, 24, 3);
            dsp700_mbLevel[0][i].setListener(bandListener);
            dsp700_mbLevel[1][i] = new GenericControlParameterClass(0, 24, 3);
            dsp700_mbLevel[1][i].setListener(bandListener);
        }
    }

    /**
     * Adds or adjusts the DSP700-specific info entries. It expects setDSP700Mode and
     * setOnePathUsed to have run already. It also edits dDUPCWidth_INFO and dDUPLFELevel_INFO left
     * by initInfo, so it should run after initInfo; without those entries the nominal values are
     * left alone.
     */
    public void initDsp700Info(Map x) {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "L Input 2 Selection";
        chInfo.choices = channelChoices;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPL2Select" + "_INFO", new MTParameter(chInfo, 22, true, 2));
        chInfo = new MTChoiceInfo();
        chInfo.name = "R Input 2 Selection";
        chInfo.choices = channelChoices;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPR2Select" + "_INFO", new MTParameter(chInfo, 22, true, 2));
        // agcPreset starts at 0, so this publishes preset 0 for both AGCs until one is chosen.
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700Preset", ServiceConstants.IntegerParams[agcPreset[0]]);
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700Preset", ServiceConstants.IntegerParams[agcPreset[1]]);
        chInfo = new MTChoiceInfo();
        chInfo.name = "Mode";
        // Full mode list with OFF at index 0, matching dupUpMixEnabledValue directly. It is
        // replaced by a DSP list once a mode message for AGC 0 changes the channel mode.
        MTChoice[] choices = new MTChoice[onePathUsed ? 5 : 6];
        choices[0] = new MTChoice("OFF", null, true);
        choices[1] = new MTChoice("Pass", "PASS", true);
        choices[2] = new MTChoice("Upmix", "UP", true);
        choices[3] = new MTChoice("AutoMAX-II", "AUTO", true);
        if (onePathUsed) {
            choices[4] = new MTChoice("Follow Metadata", "FOL", true);
        } else {
            choices[4] = new MTChoice("Follow Metadata Path1", "FOL1", true);
            choices[5] = new MTChoice("Follow Metadata Path2", "FOL2", true);
        }
        chInfo.choices = choices;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpMixEnable" + "_INFO", new MTParameter(chInfo, 22, true, 2));
        // Only here is mode_5_2_supported derived from the model.
        mode_5_2_supported = (dspModel == 8) || (dspModel == 10);
        chInfo = new MTChoiceInfo();

        chInfo.name = "Mode";
        // With 5.1/2.0 support the list has three entries, otherwise two, and index 1 then means
        // 5.1. setDSP700_Control_0 and the mode decoder translate between this index and the
        // hardware value.
        chInfo.choices = new MTChoice[mode_5_2_supported ? 3 : 2];
        chInfo.choices[0] = new MTChoice("2.0", null, true);
        if (mode_5_2_supported) {
            chInfo.choices[1] = new MTChoice("5.1/2.0", null, true);
            chInfo.choices[2] = new MTChoice("5.1", null, true);
        } else {
            chInfo.choices[1] = new MTChoice("5.1", null, true);
        }
        boolean en = false;

        //dDSP700AGCCtrl_INFO
        en = dspModel != 5 && dspModel != 6;
        // Models 5 and 6 disable the first AGC's channel-mode selector; both the parameter and its
        // choice info carry the flag.
        MTParameter param = new MTParameter(chInfo, 22, en, 2);
        chInfo.isActive = en;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrl_INFO", param);



        //dDUPUpMixEnable_INFO
        param = (MTParameter) x.get(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpMixEnable_INFO");
        // The entry was put just above, so this branch runs; it disables the upmix selector for
        // model 5 only.
        if (param != null) {
            en = dspModel != 5;
            param.setEnabled(en);
            ((MTChoiceInfo) param.getValue()).isActive = en;

            x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpMixEnable" + "_INFO", param);
        }


        //dDSP700AGCCtrlBypass_INFO
        chInfo = new MTChoiceInfo();
        chInfo.name = "ALC Bypass";
        chInfo.choices = onOffChoice;
        // Bypass info is created only for the second AGC; its enabled state later follows that
        // AGC's mode in processMessage_DSP700Mode.
        param = new MTParameter(chInfo, 22, true, 2);
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrlBypass_INFO", param);


        // Resets the width nominal to 33 and the LFE level nominal to 12 whatever the version,
        // replacing the 70 and 50 initInfo puts in for versions below 1301.
        param = (MTParameter) x.get(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCWidth_INFO");
        if (param != null) {
            MTSliderInfo slider = (MTSliderInfo) param.getValue();
            slider.nominal = 33.0;
            x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCWidth" + "_INFO", param);
        }
        param = (MTParameter) x.get(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFELevel_INFO");
        if (param != null) {
            MTSliderInfo slider = (MTSliderInfo) param.getValue();
            slider.nominal = 12.0;
            x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFELevel" + "_INFO", param);
        }

    }

    /**
     * Dispatch by message type: 0 current process, 1 upmixer config, 2 DSP700 config, 3 preset
     * report, 4 DSP700 mode. Types 1 to 4 always return true; type 0 returns true only when the
     * process value changed, and any other type returns false.
     */
    public boolean processMessage(int msgType, byte[] m, Map exMap) {
        if (msgType == 0) {
            // Only m[1] is read, passed through checkRange with bounds 0 and 3.
            int tmp = checkRange((int) m[1], 0, 3);
            if (dupUpMixCurrentProc != tmp) {


                dupUpMixCurrentProc = tmp;
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCurrentProc", new MTParameter(new Integer(tmp), 1, true, 1));

                // Outside DSP700 mode the enable states depend on the current process, so they are
                // recomputed on each change.
                updateDUP701_Dependencies(exMap);
                return true;
            }
        } else if (msgType == 1) {
            return processMessage_Config(m, exMap);
        } else if (msgType == 2) {
            return processMessage_DSP700Config(m, exMap);
        } else if (msgType == 3) {
            return processMessage_DSP700Preset(m, exMap);
        } else if (msgType == 4) {
            return processMessage_DSP700Mode(m, exMap);
        }

        return false;
    }

    /**
     * Recomputes which upmixer controls are enabled, passing a flag per _INFO key to
     * owner.changeParameterI. It returns without action until the process and mode value are
     * known, and in DSP700 mode also until both AGC modes are known.
     */
    protected void updateDUP701_Dependencies(Map exMap) {
        if (dupUpMixCurrentProc == -1 || dupUpMixEnabledValue == -1) {
            return;
        }
        boolean agc1_Enable = true;
        boolean agc2_Enable = true;
        if (dsp700Mode) {
            if (dspMode[0] == -1 || dspMode[1] == -1) {
                return;
            }
            // The first AGC in any mode but 2.0 enables the extra channel selects; the second AGC
            // in mode 1 enables the L2 and R2 selects.
            agc1_Enable = (dspMode[0] != 0);
            agc2_Enable = dspMode[1] == 1;
        }
        if (dsp700Mode) {
            // In DSP700 mode width, depth and LFE enable depend only on the DSP list index being
            // above Pass.
            boolean en = dupUpMixEnabledValue_dsp != 0;
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFEEnable" + "_INFO", en, null);
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCWidth" + "_INFO", en, null);
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPSurrDepth" + "_INFO", en, null);
        } else {
            // Outside DSP700 mode width, depth and LFE enable need a process above 1. With process
            // 2, for example, these three are on while the C, Ls, LFE and Rs selects stay off,
            // because those need 1 or at least 3.
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFEEnable" + "_INFO", dupUpMixCurrentProc > 1, null);
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCWidth" + "_INFO", dupUpMixCurrentProc > 1, null);
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPSurrDepth" + "_INFO", dupUpMixCurrentProc > 1, null);
        }
        processLfeLevelEnable(exMap);
        if (!dsp700Mode) {
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLSelect" + "_INFO", dupUpMixCurrentProc > 0, null);
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCSelect" + "_INFO", dupUpMixCurrentProc == 1 || dupUpMixCurrentProc >= 3, null);
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLsSelect" + "_INFO", dupUpMixCurrentProc == 1 || dupUpMixCurrentProc >= 3, null);
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPRSelect" + "_INFO", dupUpMixCurrentProc > 0, null);
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFESelect" + "_INFO", (dupUpMixCurrentProc == 1) || (dupUpMixCurrentProc >= 3), null);
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPRsSelect" + "_INFO", (dupUpMixCurrentProc == 1) || (dupUpMixCurrentProc >= 3), null);
        } else {
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCSelect" + "_INFO", agc1_Enable, null);
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLsSelect" + "_INFO", agc1_Enable, null);
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFESelect" + "_INFO", agc1_Enable, null);
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPRsSelect" + "_INFO", agc1_Enable, null);
        }
        // Reversion applies to the follow-metadata values 4 and 5, and the two speeds and
        // threshold only to 3, the AutoMAX entry in the full list.
        owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPReversionMode" + "_INFO", dupUpMixEnabledValue >= 4, null);
        owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpPassSpeed" + "_INFO", dupUpMixEnabledValue == 3, null);
        owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPPassUpSpeed" + "_INFO", dupUpMixEnabledValue == 3, null);
        owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPThresh" + "_INFO", dupUpMixEnabledValue == 3, null);
        if (dsp700Mode) {
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPL2Select" + "_INFO", agc2_Enable, null);
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPR2Select" + "_INFO", agc2_Enable, null);
        }

    }

    /**
     * Decodes the upmixer config and caches it. Byte 1 packs enable in bit 0, mode in bits 1 and
     * 2, LFE in bit 3 and reversion in bits 4 and 5. Bytes 2 to 10 hold width, depth, LFE level
     * and six selects; bytes 11 to 15 and 16 to 17 are read only when the message is long enough.
     */
    protected boolean processMessage_Config(byte[] m, Map exMap) {
        dupBytes = m;

        // Example: m[1] = 0x07 gives mode bits 3 and enable 1, so v becomes 4; with two paths and
        // m[11] = 1 it becomes 5. Enable 0 forces 0 whatever the mode bits say.
        int v = checkRange((m[1] >> 1) & 3, 0, 3);
        int en = m[1] & 1;

        if (en == 0) {
            v = 0;
        } else {
            v++;
        }
        if (v == 4) {
            // On a single path value 4 is kept as is.
            if (onePathUsed) {
                v = 4;
            } else if (m.length > 11) {
                v = m[11] == 0 ? 4 : 5;
            }
        }

        if (dupUpMixEnabledValue != v) {
            dupUpMixEnabledValue = v;
            // Metadata presence depends on which follow path is active, so it is recomputed when
            // the mode changes.
            processMetadataStatus(exMap);
        }

        // In DSP700 mode the published value is the DSP list index, so updateDspDupMode publishes
        // it and refreshes dependencies instead.
        if (dsp700Mode) {
            updateDspDupMode(exMap);
        } else {
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpMixEnable", ServiceConstants.IntegerParams[v]);
            updateDUP701_Dependencies(exMap);
        }

        // The LFE level enable needs this flag, so it is refreshed whenever the flag changes.
        v = (m[1] >> 3) & 1;
        if (dupLFEEnabledValue != v) {
            dupLFEEnabledValue = v;
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFEEnable", ServiceConstants.IntegerParams[v]);
            processLfeLevelEnable(exMap);
        }


        // Width, depth and LFE level go through their controls; Integer.MAX_VALUE from
        // getParameterValue means nothing is published for that value.
        v = checkRange((int) m[2], 0, 100);
        v = dupC_Width.getParameterValue(v);
        if (v != Integer.MAX_VALUE) {
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCWidth", new MTParameter(new Integer(v), 1, true, 1));
        }

        v = checkRange((int) m[3], 0, 100);
        v = dupSurrDepth.getParameterValue(v);
        if (v != Integer.MAX_VALUE) {
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPSurrDepth", new MTParameter(new Integer(v), 1, true, 1));
        }

        v = checkRange((int) m[4], 0, 100);
        v = dupC_LFELevel.getParameterValue(v);
        if (v != Integer.MAX_VALUE) {
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFELevel", new MTParameter(new Integer(v), 1, true, 1));
        }

        // Each select byte is bounded to the 32 channel choices before it indexes IntegerParams.
        v = checkRange((int) m[5], 0, 31);
        if (dupL_Select != v) {
            dupL_Select = v;
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLSelect", ServiceConstants.IntegerParams[v]);
        }

        v = checkRange((int) m[6], 0, 31);
        if (dupR_Select != v) {
            dupR_Select = v;
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPRSelect", ServiceConstants.IntegerParams[v]);
        }

        v = checkRange((int) m[7], 0, 31);
        if (dupC_Select != v) {
            dupC_Select = v;
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCSelect", ServiceConstants.IntegerParams[v]);
        }

        v = checkRange((int) m[8], 0, 31);
        if (dupLFE_Select != v) {
            dupLFE_Select = v;
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFESelect", ServiceConstants.IntegerParams[v]);
        }

        v = checkRange((int) m[9], 0, 31);
        if (dupLs_Select != v) {
            dupLs_Select = v;
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLsSelect", ServiceConstants.IntegerParams[v]);
        }

        v = checkRange((int) m[10], 0, 31);
        if (dupRs_Select != v) {
            dupRs_Select = v;
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPRsSelect", ServiceConstants.IntegerParams[v]);
        }

        // Two bits give reversion values 0 to 3, matching the four-entry list in initInfo.
        v = (m[1] >> 4) & 3;
        if (dupReversionMode != v) {
            dupReversionMode = v;
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPReversionMode", ServiceConstants.IntegerParams[v]);
        }

        // Bytes 11 to 15 exist only on messages of 16 bytes or more; shorter ones leave these
        // fields untouched.
        if (m.length >= 16) {
            v = m[11] & 1;
            if (dupMetadataSource != v) {
                dupMetadataSource = v;
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPMetadataSource", ServiceConstants.IntegerParams[v]);
            }

            // Masked with 0xFF so 199, negative as a signed byte, still matches its case.
            int value = ((int) m[12]) & 0xFF;
            switch (value) {
                case 9:
                    v = 1;
                    break;
                case 24:
                    v = 2;
                    break;
                case 49:
                    v = 3;
                    break;
                case 99:
                    v = 4;
                    break;
                case 199:
                    v = 5;
                    break;
                default:
                    v = 0;
            }
            if (dup2_UP_PASS_SPEED != v) {
                dup2_UP_PASS_SPEED = v;
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpPassSpeed", ServiceConstants.IntegerParams[v]);
            }

            value = ((int) m[13]) & 0xFF;
            switch (value) {
                case 9:
                    v = 1;
                    break;
                case 24:
                    v = 2;
                    break;
                case 49:
                    v = 3;
                    break;
                case 99:
                    v = 4;
                    break;
                case 199:
                    v = 5;
                    break;
                default:
                    v = 0;
            }
            if (dup2_PASS_UP_SPEED != v) {
                dup2_PASS_UP_SPEED = v;
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPPassUpSpeed", ServiceConstants.IntegerParams[v]);
            }


            // Byte 14 is inverted: a control value of 15 is published as 75, and setParameterValue
            // sends 90 - val back, so the two directions stay symmetric.
            value = dup2_THRESH.getParameterValue((int) m[14]);
            if (value != Integer.MAX_VALUE) {
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPThresh",
                        new MTParameter(new Integer(90 - value), 1, true, 2));
            }
            value = ((int) m[15]) & 1;
            if (dup2_DMIX_TYPE != value) {
                dup2_DMIX_TYPE = value;
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPDmixType", ServiceConstants.IntegerParams[value]);
            }

            // The second-input selects appear only in messages of 18 bytes or more.
            if (m.length >= 18) {
                v = checkRange((int) m[16], 0, 31);
                if (dupL2_Select != v) {
                    dupL2_Select = v;
                    exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPL2Select", ServiceConstants.IntegerParams[v]);
                }

                v = checkRange((int) m[17], 0, 31);
                if (dupR2_Select != v) {
                    dupR2_Select = v;
                    exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPR2Select", ServiceConstants.IntegerParams[v]);
                }

            }
        }
        return true;
    }

    /**
     * path must be 0 or 1. The published presence is recomputed only when the stored value for
     * that path changes.
     */
    public void setMetadataSource(int path, int presence,Map map) {
        if (metadataSource[path] != presence) {
            metadataSource[path] = presence;
            processMetadataStatus(map);
        }
    }

    protected boolean isDupSupported() {
        return dspModel == 6 || dspModel == 8 || dspModel == 10;
    }

    /**
     * For models 6, 8 and 10 picks the presence of the path being followed: path 0 on single-path
     * units, otherwise path 0 for mode 4 and path 1 for mode 5. Other modes and other models give
     * 0, and an unknown -1 is published as 0.
     */
    protected void processMetadataStatus(Map map) {
        int tmp = 0;
        if (isDupSupported()) {
            if (onePathUsed) {
                tmp = metadataSource[0];
            } else if (dupUpMixEnabledValue == 4 || dupUpMixEnabledValue == 5) {
                int path = dupUpMixEnabledValue == 4 ? 0 : 1;
                tmp = metadataSource[path];
            }
        }
        if (tmp == -1) {
            tmp = 0;
        }
        if (metadataPres != tmp) {
            metadataPres = tmp;
            map.put(XVP1801_0073Interface.MODULES[moduleSlot] + "aLAMetadataPres", ServiceConstants.IntegerParams[tmp]);
        }

    }

    /**
     * Decodes a mode message for the AGC in bit 0 of byte 1 and caches it for setDspModeMessage.
     * Byte 2 carries the channel mode in its low bits and bypass in bit 7; bytes 3 to 6 carry
     * signed gate, freeze, limiter drive and master values.
     */
    protected boolean processMessage_DSP700Mode(byte[] m, Map exMap) {
        int agc = m[1] & 1;
        dsp700Modes[agc] = m;
        int tmp;
        if (agc == 0) {
            // Hardware values 1 to 3 become indices 0 to 2. Without 5.1/2.0 support both 2 and 3
            // become index 1, so hardware value 3 shows as 5.1 in the two-entry list.
            tmp = checkRange((m[2] & 3) - 1, 0, 2);
            if (tmp != 0 && !mode_5_2_supported) {
                tmp = 1;
            }
        } else {
            // The second AGC has a single mode bit.
            tmp = m[2] & 1;
        }
        if (dspMode[agc] != tmp) {
            dspMode[agc] = tmp;
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCCtrl", ServiceConstants.IntegerParams[tmp]);
            if (agc == 0) {
                // The upmix choice list follows the first AGC's channel mode: model 5 always gets
                // Pass only, 2.0 gets Pass and Upmix, 5.1/2.0 gets the full DSP list when
                // supported, and 5.1 gets Pass only.
                if (dspModel == 5) {
                    MTChoiceInfo chInfo = new MTChoiceInfo();
                    chInfo.name = "Mode";
                    chInfo.choices = DSP_51_CHOICES;
                    exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpMixEnable" + "_INFO", new MTParameter(chInfo, 22, true, 2));
                } else {
                    if (dspMode[agc] == 0) {
                        MTChoiceInfo chInfo = new MTChoiceInfo();
                        chInfo.name = "Mode";
                        chInfo.choices = DSP_20_CHOICES;
                        exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpMixEnable" + "_INFO", new MTParameter(chInfo, 22, true, 2));
                    } else if (dspMode[agc] == 1) {
                        if (mode_5_2_supported) {
                            MTChoiceInfo chInfo = new MTChoiceInfo();
                            chInfo.name = "Mode";
                            chInfo.choices = onePathUsed ? DSP_5120_CHOICES_1_PATH : DSP_5120_CHOICES;
                            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpMixEnable" + "_INFO", new MTParameter(chInfo, 22, true, 2));
                        } else {
                            MTChoiceInfo chInfo = new MTChoiceInfo();
                            chInfo.name = "Mode";
                            chInfo.choices = DSP_51_CHOICES;
                            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpMixEnable" + "_INFO", new MTParameter(chInfo, 22, true, 2));
                        }
                    } else if (dspMode[agc] == 2) {
                        MTChoiceInfo chInfo = new MTChoiceInfo();
                        chInfo.name = "Mode";
                        chInfo.choices = DSP_51_CHOICES;
                        exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpMixEnable" + "_INFO", new MTParameter(chInfo, 22, true, 2));
                    }


                }



                // A new list changes which index the current mode maps to, so the DSP index is
                // recomputed.
                updateDspDupMode(exMap);
            } else {
                // For the second AGC, the bypass selector is enabled only in mode 1.
                owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCCtrlBypass" + "_INFO", tmp == 1, null);
            }
            updateDUP701_Dependencies(exMap);
        }

        tmp = (m[2] >> 7) & 1;
        if (dspBypass[agc] != tmp) {
            dspBypass[agc] = tmp;
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCCtrlBypass", ServiceConstants.IntegerParams[tmp]);
        }

        // Bytes 3 to 6 are signed; adding the offset moves them into the control's range. Example:
        // gate byte -30 gives 60, and setParameterValue subtracts 90 again on the way out.
        tmp = 90 + m[3];
        tmp = dsp700_Gate[agc].getParameterValue(tmp);
        if (tmp != Integer.MAX_VALUE) {
            // One parameter object is published under both the main and the Copy key.
            MTParameter p = new MTParameter(new Integer(tmp), 1, true, 2);

            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700GateThresh", p);
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700GateThreshCopy", p);
        }

        tmp = 90 + m[4];
        tmp = dsp700_Freeze[agc].getParameterValue(tmp);
        if (tmp != Integer.MAX_VALUE) {
            MTParameter p = new MTParameter(new Integer(tmp), 1, true, 2);
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700FreezeThresh", p);
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700FreezeThreshCopy", p);
        }

        // Limiter drive and master use offsets 24 and 36, matching the subtractions in
        // setParameterValue.
        tmp = 24 + m[5];
        tmp = dsp700_outLimiterDrive[agc].getParameterValue(tmp);
        if (tmp != Integer.MAX_VALUE) {
            MTParameter p = new MTParameter(new Integer(tmp), 1, true, 2);
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700OutLimiterDrive", p);
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700OutLimiterDriveCopy", p);
        }

        tmp = 36 + m[6];
        tmp = dsp700_Master[agc].getParameterValue(tmp);
        if (tmp != Integer.MAX_VALUE) {
            MTParameter p = new MTParameter(new Integer(tmp), 1, true, 2);
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700OutMaster", p);
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700OutMasterCopy", p);
        }



        return true;
    }

    /**
     * Maps dupUpMixEnabledValue to an index in the DSP list chosen for the first AGC's mode,
     * publishing it on change. Needs both values known. In 5.1, or 5.1/2.0 without support, only
     * Pass exists. In 5.1/2.0 the value shifts down by one, so 5 gives 4. In 2.0 only Pass and
     * Upmix exist: AutoMAX (3) would give 2, out of range, and becomes 0.
     */
    protected void updateDspDupMode(Map exMap) {
        if (dspMode[0] == -1 || dupUpMixEnabledValue == -1) {
            return;
        }

        if (dspMode[0] == 2 || (!mode_5_2_supported && dspMode[0] == 1)) {
            if (dupUpMixEnabledValue_dsp != 0) {
                dupUpMixEnabledValue_dsp = 0;
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpMixEnable", ServiceConstants.IntegerParams[0]);
                updateDUP701_Dependencies(exMap);
            }
        } else if (dspMode[0] == 1) {
            // Off (0) would give -1, so it is held at 0.
            int tmp = Math.max(0, dupUpMixEnabledValue - 1);
            if (dupUpMixEnabledValue_dsp != tmp) {
                dupUpMixEnabledValue_dsp = tmp;
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpMixEnable", ServiceConstants.IntegerParams[tmp]);
                updateDUP701_Dependencies(exMap);
            }
        } else {
            int tmp = dupUpMixEnabledValue - 1;
            if (tmp < 0 || tmp > 1) {
                tmp = 0;
            }
            if (dupUpMixEnabledValue_dsp != tmp) {
                dupUpMixEnabledValue_dsp = tmp;
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpMixEnable", ServiceConstants.IntegerParams[tmp]);
                updateDUP701_Dependencies(exMap);
            }
        }


    }

    public void setDSP700_Master_0(String type, Object val) {
        setDSP700_Master(0, type, val);
    }

    public void setDSP700_Master_1(String type, Object val) {
        setDSP700_Master(1, type, val);
    }

    /**
     * The encoding happens in setParameterValue when the control reports back; every
     * control-backed setter in this class works the same way.
     */
    protected void setDSP700_Master(int agc, String type, Object val) {
        dsp700_Master[agc].setParameterValue(type, (Integer) val);
    }

    public void setDSP700_OutLimitDrive_0(String type, Object val) {
        setDSP700_OutLimitDrive(0, type, val);
    }

    public void setDSP700_OutLimitDrive_1(String type, Object val) {
        setDSP700_OutLimitDrive(1, type, val);
    }

    protected void setDSP700_OutLimitDrive(int agc, String type, Object val) {
        dsp700_outLimiterDrive[agc].setParameterValue(type, (Integer) val);
    }

    public void setDSP700_Freeze_0(String type, Object val) {
        setDSP700_Freeze(0, type, val);
    }

    public void setDSP700_Freeze_1(String type, Object val) {
        setDSP700_Freeze(1, type, val);
    }

    protected void setDSP700_Freeze(int agc, String type, Object val) {
        dsp700_Freeze[agc].setParameterValue(type, (Integer) val);
    }

    public void setDSP700_Gate_0(String type, Object val) {
        setDSP700_Gate(0, type, val);
    }

    public void setDSP700_Gate_1(String type, Object val) {
        setDSP700_Gate(1, type, val);
    }

    protected void setDSP700_Gate(int agc, String type, Object val) {
        dsp700_Gate[agc].setParameterValue(type, (Integer) val);
    }

    /**
     * Translates the channel-mode index to the hardware value and keeps the cached bypass bit.
     * Without 5.1/2.0 support index 1 (5.1) becomes 2, so byte 2 is sent as 3; with support index
     * 1 sends 2.
     */
    public void setDSP700_Control_0(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dspMode[0], 0, 2);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        if (!mode_5_2_supported && v == 1) {
            v++;
        }

        setDspModeMessage(2, 0, (v + 1) | (dspBypass[0] << 7), XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrl");
    }

    /**
     * The second AGC sends its mode bit directly, with no +1, together with bypass in bit 7.
     */
    public void setDSP700_Control_1(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dspMode[1], 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDspModeMessage(2, 1, v | (dspBypass[1] << 7), XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrl");
    }

    /**
     * Re-sends the current first-AGC mode with the new bypass bit, applying the same 5.1
     * adjustment as setDSP700_Control_0, so dspMode[0] should be decoded first.
     */
    public void setDSP700_ControlBypass_0(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dspBypass[0], 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        int k = dspMode[0];
        if (!mode_5_2_supported && k == 1) {
            k++;
        }
        setDspModeMessage(2, 0, (k + 1) | (v << 7), XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCCtrlBypass");
    }

    /**
     * Same for the second AGC, whose mode value needs no adjustment.
     */
    public void setDSP700_ControlBypass_1(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dspBypass[1], 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDspModeMessage(2, 1, dspMode[1] | (v << 7), XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCCtrlBypass");
    }

    /**
     * Decodes a full config message for one AGC and caches it as the template for later edits. It
     * reads up to byte 54, so messages must be at least 55 bytes long. Each value is shifted by
     * the same offset that its encoder in setParameterValue or BandParameterListener removes.
     */
    protected boolean processMessage_DSP700Config(byte[] m, Map exMap) {
        int agc = m[1] & 1;
        dsp700Bytes[agc] = m;

        // A ratio byte missing from AGC_HtoS yields -1 and leaves the published ratio as it was.
        int tmp = checkRange((int) m[4], 0, 99);
        tmp = AGC_HtoS[tmp];
        if (tmp != -1 && dspAGC_Ratio[agc] != tmp) {
            dspAGC_Ratio[agc] = tmp;
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCRatioInput", ServiceConstants.IntegerParams[tmp]);
        }

        tmp = checkRange((int) m[5], 0, 36);
        tmp = dsp700_agc_range_input[agc].getParameterValue(tmp);

        if (tmp != Integer.MAX_VALUE) {
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCRangeInput",
                    ServiceConstants.IntegerParams[tmp]);

        }


        tmp = checkRange((int) m[6], 0, 100);
        tmp = dsp700_agc_attack[agc].getParameterValue(tmp);
        if (tmp != Integer.MAX_VALUE) {
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCAttackInput",
                    new MTParameter(new Integer(tmp), 1, true, 2));
        }

        tmp = dsp700_agc_release[agc].getParameterValue(m[7]);
        if (tmp != Integer.MAX_VALUE) {
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCReleaseInput",
                    new MTParameter(new Integer(tmp), 1, true, 2));
        }

        // The threshold byte is signed: -6 becomes 12, and the encoder subtracts 18 again.
        tmp = 18 + m[8];
        tmp = dsp700_agc_threshold[agc].getParameterValue(tmp);
        if (tmp != Integer.MAX_VALUE) {
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCThreshInput",
                    new MTParameter(new Integer(tmp), 1, true, 2));
        }


        for (int i = 0; i < 5; i++) {
            // Band i's ratio control is bit 3 + i of byte 9; for example 0x28 sets bands 0 and 2.
            tmp = (m[9] >> (3 + i)) & 1;
            if (dspAGC_Control_Ratio[agc][i] != tmp) {
                dspAGC_Control_Ratio[agc][i] = tmp;
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_RATIO_CTRL[i],
                        ServiceConstants.IntegerParams[tmp]);
            }
        }

        for (int i = 0; i < 3; i++) {
            int idx = 10 + i * 2;
            // Two bytes, high first, each masked with 0xFF so a low byte such as 0xE8 does not
            // sign-extend; 0x03, 0xE8 gives 1000, and the control receives 980.
            tmp = ((((int) m[idx]) & 0xFF) << 8) | (((int) m[idx + 1]) & 0xFF);
            tmp = dsp700_peq_freq[agc][i].getParameterValue(tmp - 20);
            if (tmp != Integer.MAX_VALUE) {
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_FREQ[i],
                        new MTParameter(new Integer(tmp), 1, true, 2));
            }
        }

        for (int i = 0; i < 3; i++) {
            // Gain bytes are signed; byte -6 becomes 12.
            tmp = dsp700_peq_gain[agc][i].getParameterValue(18 + m[i + 16]);
            if (tmp != Integer.MAX_VALUE) {
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_GAIN[i],
                        new MTParameter(new Integer(tmp), 1, true, 2));
            }
        }

        for (int i = 0; i < 3; i++) {
            int idx = 19 + i * 2;
            tmp = ((((int) m[idx]) & 0xFF) << 8) | (((int) m[idx + 1]) & 0xFF);

            // Bandwidth carries an offset of one; BandParameterListener adds it back when sending.
            tmp -= 1;

            tmp = dsp700_peq_bw[agc][i].getParameterValue(tmp);
            if (tmp != Integer.MAX_VALUE) {
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_PEQ_BW[i],
                        new MTParameter(new Integer(tmp), 1, true, 2));
            }
        }



        // The multiband ratio uses the same table lookup as the input ratio at byte 4.
        tmp = checkRange((int) m[25], 0, 99);
        tmp = AGC_HtoS[tmp];
        if (tmp != -1 && dspAGC_mb_Ratio[agc] != tmp) {
            dspAGC_mb_Ratio[agc] = tmp;
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCRatioMband", ServiceConstants.IntegerParams[tmp]);
        }

        tmp = dsp700_agc_range_mb[agc].getParameterValue((int) m[26]);
        if (tmp != Integer.MAX_VALUE) {
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCRangeMband",
                    ServiceConstants.IntegerParams[tmp]);
        }


        tmp = dsp700_agc_mb_release[agc].getParameterValue((int) m[27]);
        if (tmp != Integer.MAX_VALUE) {
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCProgReleaseMband",
                    new MTParameter(new Integer(tmp), 1, true, 2));
        }

        for (int i = 0; i < 5; i++) {
            tmp = dsp700_agc_attack_mb[agc][i].getParameterValue((int) m[28 + i]);
            if (tmp != Integer.MAX_VALUE) {
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] +
                        XVP1801_0073Interface.DSP700_AGC_ATTACK[i], new MTParameter(new Integer(tmp), 1, true, 2));
            }
        }


        for (int i = 0; i < 5; i++) {
            tmp = dsp700_agc_rel_mb[agc][i].getParameterValue((int) m[33 + i]);
            if (tmp != Integer.MAX_VALUE) {
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] +
                        XVP1801_0073Interface.DSP700_AGC_RELEASE[i], new MTParameter(new Integer(tmp), 1, true, 2));
            }
        }

        for (int i = 0; i < 5; i++) {
            // Threshold bytes are signed and shifted by 12, so -12 becomes 0.
            tmp = dsp700_agc_thresh_mb[agc][i].getParameterValue(12 + m[38 + i]);
            if (tmp != Integer.MAX_VALUE) {
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] +
                        XVP1801_0073Interface.DSP700_AGC_THRESH[i], new MTParameter(new Integer(tmp), 1, true, 2));
            }
        }

        for (int i = 0; i < 5; i++) {
            tmp = dsp700_agc_limiter_mb[agc][i].getParameterValue((int) m[43 + i]);
            if (tmp != Integer.MAX_VALUE) {
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] +
                        XVP1801_0073Interface.DSP700_AGC_LIMITER_THRESH[i], new MTParameter(new Integer(tmp), 1, true, 2));
            }
        }


        for (int i = 0; i < 2; i++) {
            tmp = dsp700_agc_softClip[agc][i].getParameterValue((int) m[48 + i]);
            if (tmp != Integer.MAX_VALUE) {
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] +
                        XVP1801_0073Interface.DSP700_AGC_SOFT_CLIP_THRESH[i], new MTParameter(new Integer(tmp), 1, true, 2));
            }
        }


        for (int i = 0; i < 5; i++) {
            // Level bytes use the same +12 shift as the thresholds.
            tmp = dsp700_mbLevel[agc][i].getParameterValue(12 + m[50 + i]);
            if (tmp != Integer.MAX_VALUE) {
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] +
                        XVP1801_0073Interface.DSP700_MB_LEVEL[i], new MTParameter(new Integer(tmp), 1, true, 2));
            }
        }

        return true;
    }

    /**
     * One public method per AGC and band exists because handlers are registered by method name;
     * all ten level setters forward to setDSP700_level_mb with fixed indices.
     */
    public void setDSP700_level_mb_0_0(String type, Object val) {
        setDSP700_level_mb(0, 0, type, val);
    }

    public void setDSP700_level_mb_0_1(String type, Object val) {
        setDSP700_level_mb(0, 1, type, val);
    }

    public void setDSP700_level_mb_0_2(String type, Object val) {
        setDSP700_level_mb(0, 2, type, val);
    }

    public void setDSP700_level_mb_0_3(String type, Object val) {
        setDSP700_level_mb(0, 3, type, val);
    }

    public void setDSP700_level_mb_0_4(String type, Object val) {
        setDSP700_level_mb(0, 4, type, val);
    }

    public void setDSP700_level_mb_1_0(String type, Object val) {
        setDSP700_level_mb(1, 0, type, val);
    }

    public void setDSP700_level_mb_1_1(String type, Object val) {
        setDSP700_level_mb(1, 1, type, val);
    }

    public void setDSP700_level_mb_1_2(String type, Object val) {
        setDSP700_level_mb(1, 2, type, val);
    }

    public void setDSP700_level_mb_1_3(String type, Object val) {
        setDSP700_level_mb(1, 3, type, val);
    }

    public void setDSP700_level_mb_1_4(String type, Object val) {
        setDSP700_level_mb(1, 4, type, val);
    }

    protected void setDSP700_level_mb(int agc, int bnd, String type, Object val) {
        dsp700_mbLevel[agc][bnd].setParameterValue(type, (Integer) val);
    }

    /**
     * Two soft clip entries per AGC, so four forwarding setters.
     */
    public void setDSP700_AGC_softClip_0_0(String type, Object val) {
        setDSP700_AGC_softClip(0, 0, type, val);
    }

    public void setDSP700_AGC_softClip_0_1(String type, Object val) {
        setDSP700_AGC_softClip(0, 1, type, val);
    }

    public void setDSP700_AGC_softClip_1_0(String type, Object val) {
        setDSP700_AGC_softClip(1, 0, type, val);
    }

    public void setDSP700_AGC_softClip_1_1(String type, Object val) {
        setDSP700_AGC_softClip(1, 1, type, val);
    }

    protected void setDSP700_AGC_softClip(int agc, int bnd, String type, Object val) {
        dsp700_agc_softClip[agc][bnd].setParameterValue(type, (Integer) val);
    }

    /**
     * Limiter setters forward with fixed AGC and band indices to match the registered names.
     */
    public void setDSP700_AGC_limiter_mb_0_0(String type, Object val) {
        setDSP700_AGC_limiter_mb(0, 0, type, val);
    }

    public void setDSP700_AGC_limiter_mb_0_1(String type, Object val) {
        setDSP700_AGC_limiter_mb(0, 1, type, val);
    }

    public void setDSP700_AGC_limiter_mb_0_2(String type, Object val) {
        setDSP700_AGC_limiter_mb(0, 2, type, val);
    }

    public void setDSP700_AGC_limiter_mb_0_3(String type, Object val) {
        setDSP700_AGC_limiter_mb(0, 3, type, val);
    }

    public void setDSP700_AGC_limiter_mb_0_4(String type, Object val) {
        setDSP700_AGC_limiter_mb(0, 4, type, val);
    }

    public void setDSP700_AGC_limiter_mb_1_0(String type, Object val) {
        setDSP700_AGC_limiter_mb(1, 0, type, val);
    }

    public void setDSP700_AGC_limiter_mb_1_1(String type, Object val) {
        setDSP700_AGC_limiter_mb(1, 1, type, val);
    }

    public void setDSP700_AGC_limiter_mb_1_2(String type, Object val) {
        setDSP700_AGC_limiter_mb(1, 2, type, val);
    }

    public void setDSP700_AGC_limiter_mb_1_3(String type, Object val) {
        setDSP700_AGC_limiter_mb(1, 3, type, val);
    }

    public void setDSP700_AGC_limiter_mb_1_4(String type, Object val) {
        setDSP700_AGC_limiter_mb(1, 4, type, val);
    }

    protected void setDSP700_AGC_limiter_mb(int agc, int bnd, String type, Object val) {
        dsp700_agc_limiter_mb[agc][bnd].setParameterValue(type, (Integer) val);
    }

    /**
     * Threshold setters forward with fixed AGC and band indices to match the registered names.
     */
    public void setDSP700_AGC_thresh_mb_0_0(String type, Object val) {
        setDSP700_AGC_thresh_mb(0, 0, type, val);
    }

    public void setDSP700_AGC_thresh_mb_0_1(String type, Object val) {
        setDSP700_AGC_thresh_mb(0, 1, type, val);
    }

    public void setDSP700_AGC_thresh_mb_0_2(String type, Object val) {
        setDSP700_AGC_thresh_mb(0, 2, type, val);
    }

    public void setDSP700_AGC_thresh_mb_0_3(String type, Object val) {
        setDSP700_AGC_thresh_mb(0, 3, type, val);
    }

    public void setDSP700_AGC_thresh_mb_0_4(String type, Object val) {
        setDSP700_AGC_thresh_mb(0, 4, type, val);
    }

    public void setDSP700_AGC_thresh_mb_1_0(String type, Object val) {
        setDSP700_AGC_thresh_mb(1, 0, type, val);
    }

    public void setDSP700_AGC_thresh_mb_1_1(String type, Object val) {
        setDSP700_AGC_thresh_mb(1, 1, type, val);
    }

    public void setDSP700_AGC_thresh_mb_1_2(String type, Object val) {
        setDSP700_AGC_thresh_mb(1, 2, type, val);
    }

    public void setDSP700_AGC_thresh_mb_1_3(String type, Object val) {
        setDSP700_AGC_thresh_mb(1, 3, type, val);
    }

    public void setDSP700_AGC_thresh_mb_1_4(String type, Object val) {
        setDSP700_AGC_thresh_mb(1, 4, type, val);
    }

    protected void setDSP700_AGC_thresh_mb(int agc, int bnd, String type, Object val) {
        dsp700_agc_thresh_mb[agc][bnd].setParameterValue(type, (Integer) val);
    }

    /**
     * Per-band release setters; the two-argument overload further down serves the single program
     * release control.
     */
    public void setDSP700_AGC_rel_mb_0_0(String type, Object val) {
        setDSP700_AGC_rel_mb(0, 0, type, val);
    }

    public void setDSP700_AGC_rel_mb_0_1(String type, Object val) {
        setDSP700_AGC_rel_mb(0, 1, type, val);
    }

    public void setDSP700_AGC_rel_mb_0_2(String type, Object val) {
        setDSP700_AGC_rel_mb(0, 2, type, val);
    }

    public void setDSP700_AGC_rel_mb_0_3(String type, Object val) {
        setDSP700_AGC_rel_mb(0, 3, type, val);
    }

    public void setDSP700_AGC_rel_mb_0_4(String type, Object val) {
        setDSP700_AGC_rel_mb(0, 4, type, val);
    }

    public void setDSP700_AGC_rel_mb_1_0(String type, Object val) {
        setDSP700_AGC_rel_mb(1, 0, type, val);
    }

    public void setDSP700_AGC_rel_mb_1_1(String type, Object val) {
        setDSP700_AGC_rel_mb(1, 1, type, val);
    }

    public void setDSP700_AGC_rel_mb_1_2(String type, Object val) {
        setDSP700_AGC_rel_mb(1, 2, type, val);
    }

    public void setDSP700_AGC_rel_mb_1_3(String type, Object val) {
        setDSP700_AGC_rel_mb(1, 3, type, val);
    }

    public void setDSP700_AGC_rel_mb_1_4(String type, Object val) {
        setDSP700_AGC_rel_mb(1, 4, type, val);
    }

    protected void setDSP700_AGC_rel_mb(int agc, int bnd, String type, Object val) {
        dsp700_agc_rel_mb[agc][bnd].setParameterValue(type, (Integer) val);
    }

    /**
     * Per-band attack setters forward with fixed AGC and band indices to match the registered
     * names.
     */
    public void setDSP700_AGC_attack_mb_0_0(String type, Object val) {
        setDSP700_AGC_attack_mb(0, 0, type, val);
    }

    public void setDSP700_AGC_attack_mb_0_1(String type, Object val) {
        setDSP700_AGC_attack_mb(0, 1, type, val);
    }

    public void setDSP700_AGC_attack_mb_0_2(String type, Object val) {
        setDSP700_AGC_attack_mb(0, 2, type, val);
    }

    public void setDSP700_AGC_attack_mb_0_3(String type, Object val) {
        setDSP700_AGC_attack_mb(0, 3, type, val);
    }

    public void setDSP700_AGC_attack_mb_0_4(String type, Object val) {
        setDSP700_AGC_attack_mb(0, 4, type, val);
    }

    public void setDSP700_AGC_attack_mb_1_0(String type, Object val) {
        setDSP700_AGC_attack_mb(1, 0, type, val);
    }

    public void setDSP700_AGC_attack_mb_1_1(String type, Object val) {
        setDSP700_AGC_attack_mb(1, 1, type, val);
    }

    public void setDSP700_AGC_attack_mb_1_2(String type, Object val) {
        setDSP700_AGC_attack_mb(1, 2, type, val);
    }

    public void setDSP700_AGC_attack_mb_1_3(String type, Object val) {
        setDSP700_AGC_attack_mb(1, 3, type, val);
    }

    public void setDSP700_AGC_attack_mb_1_4(String type, Object val) {
        setDSP700_AGC_attack_mb(1, 4, type, val);
    }

    protected void setDSP700_AGC_attack_mb(int agc, int bnd, String type, Object val) {
        dsp700_agc_attack_mb[agc][bnd].setParameterValue(type, (Integer) val);
    }

    /**
     * These overloads drive dsp700_agc_mb_release, not the per-band release array.
     */
    public void setDSP700_AGC_rel_mb_0(String type, Object val) {
        setDSP700_AGC_rel_mb(0, type, val);
    }

    public void setDSP700_AGC_rel_mb_1(String type, Object val) {
        setDSP700_AGC_rel_mb(1, type, val);
    }

    protected void setDSP700_AGC_rel_mb(int agc, String type, Object val) {
        dsp700_agc_mb_release[agc].setParameterValue(type, (Integer) val);
    }

    public void setDSP700_AGC_range_mb_0(String type, Object val) {
        setDSP700_AGC_range_mb(0, type, val);
    }

    public void setDSP700_AGC_range_mb_1(String type, Object val) {
        setDSP700_AGC_range_mb(1, type, val);
    }

    protected void setDSP700_AGC_range_mb(int agc, String type, Object val) {
        dsp700_agc_range_mb[agc].setParameterValue(type, (Integer) val);
    }

    public void setDSP700_AGC_ratio_mb_0(String type, Object val) {
        setDSP700_AGC_ratio_mb(0, type, val);
    }

    public void setDSP700_AGC_ratio_mb_1(String type, Object val) {
        setDSP700_AGC_ratio_mb(1, type, val);
    }

    /**
     * The choice index, 0 to 52, is turned into the hardware byte through AGC_StoH before it
     * replaces byte 25; index 24 sends 71.
     */
    protected void setDSP700_AGC_ratio_mb(int agc, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dspAGC_mb_Ratio[agc], 0, AGC_StoH.length - 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDspConfigMessage(25, agc, AGC_StoH[v], XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCRatioMband");
    }

    /**
     * PEQ bandwidth setters; encoding happens in BandParameterListener.
     */
    public void setDSP700_AGC_peq_bw_0_0(String type, Object val) {
        setDSP700_AGC_peq_bw(0, 0, type, val);
    }

    public void setDSP700_AGC_peq_bw_0_1(String type, Object val) {
        setDSP700_AGC_peq_bw(0, 1, type, val);
    }

    public void setDSP700_AGC_peq_bw_0_2(String type, Object val) {
        setDSP700_AGC_peq_bw(0, 2, type, val);
    }

    public void setDSP700_AGC_peq_bw_1_0(String type, Object val) {
        setDSP700_AGC_peq_bw(1, 0, type, val);
    }

    public void setDSP700_AGC_peq_bw_1_1(String type, Object val) {
        setDSP700_AGC_peq_bw(1, 1, type, val);
    }

    public void setDSP700_AGC_peq_bw_1_2(String type, Object val) {
        setDSP700_AGC_peq_bw(1, 2, type, val);
    }

    protected void setDSP700_AGC_peq_bw(int agc, int bnd, String type, Object val) {
        dsp700_peq_bw[agc][bnd].setParameterValue(type, (Integer) val);
    }

    /**
     * PEQ gain setters; encoding happens in BandParameterListener.
     */
    public void setDSP700_AGC_peq_gain_0_0(String type, Object val) {
        setDSP700_AGC_peq_gain(0, 0, type, val);
    }

    public void setDSP700_AGC_peq_gain_0_1(String type, Object val) {
        setDSP700_AGC_peq_gain(0, 1, type, val);
    }

    public void setDSP700_AGC_peq_gain_0_2(String type, Object val) {
        setDSP700_AGC_peq_gain(0, 2, type, val);
    }

    public void setDSP700_AGC_peq_gain_1_0(String type, Object val) {
        setDSP700_AGC_peq_gain(1, 0, type, val);
    }

    public void setDSP700_AGC_peq_gain_1_1(String type, Object val) {
        setDSP700_AGC_peq_gain(1, 1, type, val);
    }

    public void setDSP700_AGC_peq_gain_1_2(String type, Object val) {
        setDSP700_AGC_peq_gain(1, 2, type, val);
    }

    protected void setDSP700_AGC_peq_gain(int agc, int bnd, String type, Object val) {
        dsp700_peq_gain[agc][bnd].setParameterValue(type, (Integer) val);
    }

    /**
     * PEQ frequency setters; encoding happens in BandParameterListener.
     */
    public void setDSP700_AGC_peq_freq_0_0(String type, Object val) {
        setDSP700_AGC_peq_freq(0, 0, type, val);
    }

    public void setDSP700_AGC_peq_freq_0_1(String type, Object val) {
        setDSP700_AGC_peq_freq(0, 1, type, val);
    }

    public void setDSP700_AGC_peq_freq_0_2(String type, Object val) {
        setDSP700_AGC_peq_freq(0, 2, type, val);
    }

    public void setDSP700_AGC_peq_freq_1_0(String type, Object val) {
        setDSP700_AGC_peq_freq(1, 0, type, val);
    }

    public void setDSP700_AGC_peq_freq_1_1(String type, Object val) {
        setDSP700_AGC_peq_freq(1, 1, type, val);
    }

    public void setDSP700_AGC_peq_freq_1_2(String type, Object val) {
        setDSP700_AGC_peq_freq(1, 2, type, val);
    }

    protected void setDSP700_AGC_peq_freq(int agc, int bnd, String type, Object val) {
        dsp700_peq_freq[agc][bnd].setParameterValue(type, (Integer) val);
    }

    /**
     * Ratio-control setters, one per AGC and band, forwarding to the bit edit below.
     */
    public void setDSP700_AGC_ratio_ctrl_0_0(String type, Object val) {
        setDSP700_AGC_ratio_ctrl(0, 0, type, val);
    }

    public void setDSP700_AGC_ratio_ctrl_0_1(String type, Object val) {
        setDSP700_AGC_ratio_ctrl(0, 1, type, val);
    }

    public void setDSP700_AGC_ratio_ctrl_0_2(String type, Object val) {
        setDSP700_AGC_ratio_ctrl(0, 2, type, val);
    }

    public void setDSP700_AGC_ratio_ctrl_0_3(String type, Object val) {
        setDSP700_AGC_ratio_ctrl(0, 3, type, val);
    }

    public void setDSP700_AGC_ratio_ctrl_0_4(String type, Object val) {
        setDSP700_AGC_ratio_ctrl(0, 4, type, val);
    }

    public void setDSP700_AGC_ratio_ctrl_1_0(String type, Object val) {
        setDSP700_AGC_ratio_ctrl(1, 0, type, val);
    }

    public void setDSP700_AGC_ratio_ctrl_1_1(String type, Object val) {
        setDSP700_AGC_ratio_ctrl(1, 1, type, val);
    }

    public void setDSP700_AGC_ratio_ctrl_1_2(String type, Object val) {
        setDSP700_AGC_ratio_ctrl(1, 2, type, val);
    }

    public void setDSP700_AGC_ratio_ctrl_1_3(String type, Object val) {
        setDSP700_AGC_ratio_ctrl(1, 3, type, val);
    }

    public void setDSP700_AGC_ratio_ctrl_1_4(String type, Object val) {
        setDSP700_AGC_ratio_ctrl(1, 4, type, val);
    }

    protected void setDSP700_AGC_ratio_ctrl(int agc, int bnd, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dspAGC_Control_Ratio[agc][bnd], 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Reads byte 9 from the cached config and sets only bit 3 + bnd, so the other bands' bits
        // are kept; bnd 2 writes bit 5.
        byte b = dsp700Bytes[agc][9];
        b = DensiteByteParser.insertBitInByte(b, v, 3 + bnd);

        setDspConfigMessage(9, agc, b, XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + XVP1801_0073Interface.DSP700_AGC_RATIO_CTRL[bnd]);
    }

    public void setDSP700_AGC_threshold_0(String type, Object val) {
        setDSP700_AGC_threshold(0, type, val);
    }

    public void setDSP700_AGC_threshold_1(String type, Object val) {
        setDSP700_AGC_threshold(1, type, val);
    }

    protected void setDSP700_AGC_threshold(int agc, String type, Object val) {
        dsp700_agc_threshold[agc].setParameterValue(type, (Integer) val);
    }

    public void setDSP700_AGC_release_0(String type, Object val) {
        setDSP700_AGC_release(0, type, val);
    }

    public void setDSP700_AGC_release_1(String type, Object val) {
        setDSP700_AGC_release(1, type, val);
    }

    protected void setDSP700_AGC_release(int agc, String type, Object val) {
        dsp700_agc_release[agc].setParameterValue(type, (Integer) val);
    }

    public void setDSP700_AGC_attack_0(String type, Object val) {
        setDSP700_AGC_attack(0, type, val);
    }

    public void setDSP700_AGC_attack_1(String type, Object val) {
        setDSP700_AGC_attack(1, type, val);
    }

    protected void setDSP700_AGC_attack(int agc, String type, Object val) {
        dsp700_agc_attack[agc].setParameterValue(type, (Integer) val);
    }

    public void setDSP700_AGC_range_in_0(String type, Object val) {
        setDSP700_AGC_range_in(0, type, val);
    }

    public void setDSP700_AGC_range_in_1(String type, Object val) {
        setDSP700_AGC_range_in(1, type, val);
    }

    protected void setDSP700_AGC_range_in(int agc, String type, Object val) {
        dsp700_agc_range_input[agc].setParameterValue(type, (Integer) val);


    }

    public void setDSP700_AGC_ratio_in_0(String type, Object val) {
        setDSP700_AGC_in(0, type, val);
    }

    public void setDSP700_AGC_ratio_in_1(String type, Object val) {
        setDSP700_AGC_in(1, type, val);
    }

    protected void setDSP700_AGC_in(int agc, String type, Object val) {
        // Same lookup as the multiband ratio, but the result replaces config byte 4.
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dspAGC_Ratio[agc], 0, AGC_StoH.length - 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDspConfigMessage(4, agc, AGC_StoH[v], XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700AGCRatioInput");
    }

    protected boolean processMessage_DSP700Preset(byte[] m, Map exMap) {
        int agc = m[1] & 1;
        // Byte 2 is bounded to 0 to 6, the same range the preset setter accepts.
        int tmp = checkRange((int) m[2], 0, 6);
        if (currentPreset[agc] != tmp) {
            currentPreset[agc] = tmp;
            exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700CurrentPreset", ServiceConstants.IntegerParams[tmp]);
        }
        return true;
    }

    public void setDSP700_PRESET_0(String type, Object val) {
        setDSP700_PRESET(0, type, val);
    }

    public void setDSP700_PRESET_1(String type, Object val) {
        setDSP700_PRESET(1, type, val);
    }

    /**
     * Only records the choice and tells the owner with a one-entry map; nothing goes to the card
     * until setDSP700_Load.
     */
    protected void setDSP700_PRESET(int agc, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, agcPreset[agc], 0, 6);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        agcPreset[agc] = v;
        Map xx = new HashMap();
        xx.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[agc] + "dDSP700Preset", ServiceConstants.IntegerParams[v]);
        owner.notifyParameters(xx);
    }

    public void setDSP700_Load_0(String type, Object val) {
        setDSP700_Load(0, type);
    }

    public void setDSP700_Load_1(String type, Object val) {
        setDSP700_Load(1, type);
    }

    /**
     * Builds a fresh three-byte message of slot, AGC and stored preset rather than copying a
     * cached one, so it needs no earlier preset report.
     */
    public void setDSP700_Load(int idx, String type) {
        int v = agcPreset[idx];
        byte[] msg = new byte[3];
        msg[0] = (byte) moduleSlot;
        msg[1] = (byte) idx;
        msg[2] = (byte) v;

        ((DSP700ClassOwner) owner).loadDSP700Preset(this, msg, XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_AGC[idx] + "dDSP700Preset");
    }

    /**
     * Callback for the controls that listen on this instance; per-band controls go to
     * BandParameterListener. Each branch reapplies the offset its decoder removed; for example a
     * master value of 30 is sent as -6 in mode byte 6. A source matching no branch sends nothing.
     */
    public void setParameterValue(GenericControlParameterClass source, int val) {
        if (source == dupC_Width) {
            setDupMessage(2, val, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCWidth");
        } else if (source == dupSurrDepth) {
            setDupMessage(3, val, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPSurrDepth");
        } else if (source == dupC_LFELevel) {
            setDupMessage(4, val, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFELevel");
        } else if (source == dup2_THRESH) {
            setDupMessage(14, (90 - val), XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPThresh");
        } else if (source == dsp700_Gate[0]) {
            setDspModeMessage(3, 0, val - 90, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700GateThresh");
        } else if (source == dsp700_Gate[1]) {
            setDspModeMessage(3, 1, val - 90, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700GateThresh");
        } else if (source == dsp700_Freeze[0]) {
            setDspModeMessage(4, 0, val - 90, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700FreezeThresh");
        } else if (source == dsp700_Freeze[1]) {
            setDspModeMessage(4, 1, val - 90, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700FreezeThresh");
        } else if (source == dsp700_outLimiterDrive[0]) {
            setDspModeMessage(5, 0, val - 24, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700OutLimiterDrive");
        } else if (source == dsp700_outLimiterDrive[1]) {
            setDspModeMessage(5, 1, val - 24, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700OutLimiterDrive");
        } else if (source == dsp700_Master[0]) {
            setDspModeMessage(6, 0, val - 36, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700OutMaster");
        } else if (source == dsp700_Master[1]) {
            setDspModeMessage(6, 1, val - 36, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700OutMaster");
        } else if (source == dsp700_agc_range_input[0]) {
            setDspConfigMessage(5, 0, val, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCRangeInput");
        } else if (source == dsp700_agc_range_input[1]) {
            setDspConfigMessage(5, 1, val, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCRangeInput");
        } else if (source == dsp700_agc_attack[0]) {
            setDspConfigMessage(6, 0, val, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCAttackInput");
        } else if (source == dsp700_agc_attack[1]) {
            setDspConfigMessage(6, 1, val, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCAttackInput");
        } else if (source == dsp700_agc_release[0]) {
            setDspConfigMessage(7, 0, val, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCReleaseInput");
        } else if (source == dsp700_agc_release[1]) {
            setDspConfigMessage(7, 1, val, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCReleaseInput");
        } else if (source == dsp700_agc_threshold[0]) {
            setDspConfigMessage(8, 0, val - 18, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCThreshInput");
        } else if (source == dsp700_agc_threshold[1]) {
            setDspConfigMessage(8, 1, val - 18, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCThreshInput");
        } else if (source == dsp700_agc_range_mb[0]) {
            setDspConfigMessage(26, 0, val, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCRangeMband");
        } else if (source == dsp700_agc_range_mb[1]) {
            setDspConfigMessage(26, 1, val, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCRangeMband");
        } else if (source == dsp700_agc_mb_release[0]) {
            setDspConfigMessage(27, 0, val, XVP1801_0073Interface.DSP700_AGC[0] + "dDSP700AGCProgReleaseMband");
        } else if (source == dsp700_agc_mb_release[1]) {
            setDspConfigMessage(27, 1, val, XVP1801_0073Interface.DSP700_AGC[1] + "dDSP700AGCProgReleaseMband");
        }
    }

    /**
     * Copies the cached config for the AGC and overwrites one byte, keeping only the low 8 bits of
     * val, so -12 goes out as 0xF4. The cached template stays as it was until a new config message
     * replaces it.
     */
    protected void setDspConfigMessage(int idx, int agc, int val, String key) {
        byte[] msg = new byte[dsp700Bytes[agc].length];
        System.arraycopy(dsp700Bytes[agc], 0, msg, 0, dsp700Bytes[agc].length);
        msg[idx] = (byte) val;
        ((DSP700ClassOwner) owner).setDSP700Command(this, msg, key);
    }

    /**
     * Writes a 16-bit value high byte first at idx and idx + 1; 1000 gives 0x03 and 0xE8.
     */
    protected void setDspConfigMessage2(int idx, int agc, int val, String key) {
        byte[] msg = new byte[dsp700Bytes[agc].length];
        System.arraycopy(dsp700Bytes[agc], 0, msg, 0, dsp700Bytes[agc].length);
        msg[idx] = (byte) (val >> 8);
        msg[idx + 1] = (byte) val;
        ((DSP700ClassOwner) owner).setDSP700Command(this, msg, key);
    }

    /**
     * Same copy-and-replace pattern on the cached mode message, sent through the owner's mode
     * callback.
     */
    protected void setDspModeMessage(int idx, int agc, int val, String key) {
        byte[] msg = new byte[dsp700Modes[agc].length];
        System.arraycopy(dsp700Modes[agc], 0, msg, 0, dsp700Modes[agc].length);
        msg[idx] = (byte) val;
        ((DSP700ClassOwner) owner).setDSP700Mode(this, msg, key);
    }

    /**
     * Same copy-and-replace pattern on the cached upmixer config.
     */
    protected void setDupMessage(int idx, int val, String key) {
        byte[] msg = new byte[dupBytes.length];
        System.arraycopy(dupBytes, 0, msg, 0, dupBytes.length);
        msg[idx] = (byte) val;
        ((DSP700ClassOwner) owner).setDUP701Command(this, msg, key);
    }

    public void setDUP_ReversionMode(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dupReversionMode, 0, 3);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Keeps the low four bits of byte 1 and puts the mode in bits 4 and 5; byte 0x0B with mode
        // 2 becomes 0x2B.
        v = (((int) dupBytes[1]) & 0xF) | (v << 4);
        setDupMessage(1, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPReversionMode");
    }

    public void setDUP_LFEEnabled(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dupLFEEnabledValue, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Keeps bits 0 to 5 of the current byte 1, then writes the LFE flag into bit 3.
        v = DensiteByteParser.insertBitInByte((byte) (dupBytes[1] & 0x3F), v, 3);
        setDupMessage(1, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFEEnable");
    }

    public void setCSelect(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dupC_Select, 0, 31);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDupMessage(7, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCSelect");
    }

    public void setLFESelect(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dupLFE_Select, 0, 31);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDupMessage(8, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFESelect");
    }

    /**
     * In DSP700 mode the UI index is one below the hardware-level value because DSP lists have no
     * OFF entry. Follow values 4 and 5 pick the path in byte 11 and are both encoded as mode 4.
     * Then enable goes into bit 0 and mode minus one into bits 1 and 2: 4 gives 1 | 6 = 7, 2 gives
     * 3.
     */
    public void setDUP_Upmix(String type, Object val) {
        int nVal = (Integer) val;
        if (dsp700Mode) {
            nVal++;
        }

        int v = DensiteByteParser.getNewIntVal(type, nVal, dupUpMixEnabledValue, 0, onePathUsed ? 4 : 5);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        if (v == 4 || v == 5) {
            // This writes into the cached dupBytes itself, so the path choice stays in every later
            // message built from it.
            dupBytes[11] = (byte) (v == 4 ? 0 : 1);
            v = 4;
        }
        if (v > 0) {
            v = 1 | ((v - 1) << 1);
        }
        // The LFE and reversion bits are merged in from decoded state, so both must be known
        // before this is sent.
        v = v | (dupLFEEnabledValue << 3) | (dupReversionMode << 4);
        setDupMessage(1, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpMixEnable");
    }

    public void setLSelect(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dupL_Select, 0, 31);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDupMessage(5, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLSelect");
    }

    public void setRSelect(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dupR_Select, 0, 31);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDupMessage(6, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPRSelect");
    }

    public void setLsSelect(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dupLs_Select, 0, 31);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDupMessage(9, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLsSelect");
    }

    public void setRsSelect(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dupRs_Select, 0, 31);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setDupMessage(10, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPRsSelect");
    }

    /**
     * Width, depth and LFE level are control-backed; setParameterValue writes them to bytes 2, 3
     * and 4.
     */
    public void setDUP_CWidth(String type, Object val) {
        dupC_Width.setParameterValue(type, (Integer) val);
    }

    public void setSurrDepth(String type, Object val) {
        dupSurrDepth.setParameterValue(type, (Integer) val);
    }

    public void setLFELevel(String type, Object val) {
        dupC_LFELevel.setParameterValue(type, (Integer) val);
    }

    //dDUPUpPassSpeed
    public void setDUP701_UP_PASS_SPEED(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dup2_UP_PASS_SPEED, 0, 5);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        // The speed index is mapped through DUP_SPEEDS; index 3 sends 49, which the decoder turns
        // back into 3.
        setDupMessage(12, DUP_SPEEDS[v], XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpPassSpeed");
    }

    //dDUPPassUpSpeed
    public void setDUP701_PASS_UP_SPEED(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dup2_PASS_UP_SPEED, 0, 5);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        // Same mapping for byte 13; index 5 sends 199.
        setDupMessage(13, DUP_SPEEDS[v], XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPPassUpSpeed");
    }

    //dDUPDmixType
    public void setDUP701_DMIX_TYPE(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dup2_DMIX_TYPE, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        setDupMessage(15, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPDmixType");
    }

    //dDUPThresh
    public void setDUP701_THRESH(String type, Object val) {
        // Control-backed; setParameterValue sends 90 - val into byte 14.
        dup2_THRESH.setParameterValue(type, (Integer) val);
    }

    public void setL2Select(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dupL2_Select, 0, 31);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        setDupMessage(16, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPL2Select");
    }

    public void setR2Select(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dupR2_Select, 0, 31);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        setDupMessage(17, v, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPR2Select");
    }

    /**
     * Detaches every listener and drops every control. Any later message or setter that reaches
     * these controls would dereference null, so this must be the last call on the instance.
     */
    public void cleanUp() {
        super.cleanUp();
        dupC_Width.setListener(null);
        dupC_Width = null;
        dupSurrDepth.setListener(null);
        dupSurrDepth = null;
        dupC_LFELevel.setListener(null);
        dupC_LFELevel = null;
        dup2_THRESH.setListener(null);
        dup2_THRESH = null;
        dsp700_Gate[0].setListener(null);
        dsp700_Gate[0] = null;
        dsp700_Gate[1].setListener(null);
        dsp700_Gate[1] = null;
        dsp700_Freeze[0].setListener(null);
        dsp700_Freeze[0] = null;
        dsp700_Freeze[1].setListener(null);
        dsp700_Freeze[1] = null;
        dsp700_outLimiterDrive[0].setListener(null);
        dsp700_outLimiterDrive[0] = null;
        dsp700_outLimiterDrive[1].setListener(null);
        dsp700_outLimiterDrive[1] = null;
        dsp700_Master[0].setListener(null);
        dsp700_Master[0] = null;
        dsp700_Master[1].setListener(null);
        dsp700_Master[1] = null;
        dsp700_agc_range_input[0].setListener(null);
        dsp700_agc_range_input[0] = null;
        dsp700_agc_range_input[1].setListener(null);
        dsp700_agc_range_input[1] = null;
        dsp700_agc_attack[0].setListener(null);
        dsp700_agc_attack[1].setListener(null);
        dsp700_agc_attack[0] = null;
        dsp700_agc_attack[1] = null;
        dsp700_agc_release[0].setListener(null);
        dsp700_agc_release[1].setListener(null);
        dsp700_agc_release[0] = null;
        dsp700_agc_release[1] = null;
        dsp700_agc_threshold[0].setListener(null);
        dsp700_agc_threshold[1].setListener(null);
        dsp700_agc_threshold[0] = null;
        dsp700_agc_threshold[1] = null;

        for (int i = 0; i < 3; i++) {
            dsp700_peq_freq[0][i].setListener(null);
            dsp700_peq_freq[1][i].setListener(null);
            dsp700_peq_freq[0][i] = null;
            dsp700_peq_freq[1][i] = null;
        }
        for (int i = 0; i < 3; i++) {
            dsp700_peq_gain[0][i].setListener(null);
            dsp700_peq_gain[1][i].setListener(null);
            dsp700_peq_gain[0][i] = null;
            dsp700_peq_gain[1][i] = null;
        }
        for (int i = 0; i < 3; i++) {
            dsp700_peq_bw[0][i].setListener(null);
            dsp700_peq_bw[1][i].setListener(null);
            dsp700_peq_bw[0][i] = null;
            dsp700_peq_bw[1][i] = null;
        }


        dsp700_agc_range_mb[0].setListener(null);
        dsp700_agc_range_mb[1].setListener(null);
        dsp700_agc_range_mb[0] = null;
        dsp700_agc_range_mb[1] = null;
        dsp700_agc_mb_release[0].setListener(null);
        dsp700_agc_mb_release[1].setListener(null);
        dsp700_agc_mb_release[0] = null;
        dsp700_agc_mb_release[1] = null;
        for (int i = 0; i < 5; i++) {
            dsp700_agc_attack_mb[0][i].setListener(null);
            dsp700_agc_attack_mb[1][i].setListener(null);
            dsp700_agc_attack_mb[0][i] = null;
            dsp700_agc_attack_mb[1][i] = null;
            dsp700_agc_rel_mb[0][i].setListener(null);
            dsp700_agc_rel_mb[1][i].setListener(null);
            dsp700_agc_rel_mb[0][i] = null;
            dsp700_agc_rel_mb[1][i] = null;
            dsp700_agc_thresh_mb[0][i].setListener(null);
            dsp700_agc_thresh_mb[1][i].setListener(null);
            dsp700_agc_thresh_mb[0][i] = null;
            dsp700_agc_thresh_mb[1][i] = null;
            dsp700_agc_limiter_mb[0][i].setListener(null);
            dsp700_agc_limiter_mb[1][i].setListener(null);
            dsp700_agc_limiter_mb[0][i] = null;
            dsp700_agc_limiter_mb[1][i] = null;

            dsp700_mbLevel[0][i].setListener(null);
            dsp700_mbLevel[1][i].setListener(null);
            dsp700_mbLevel[0][i] = null;
            dsp700_mbLevel[1][i] = null;


        }

        for (int i = 0; i < 2; i++) {
            dsp700_agc_softClip[0][i].setListener(null);
            dsp700_agc_softClip[1][i].setListener(null);
            dsp700_agc_softClip[0][i] = null;
            dsp700_agc_softClip[1][i] = null;
        }

    }

    /**
     * The LFE level slider is enabled only when LFE is on and the upmixer is active: in DSP700
     * mode any DSP index above Pass, otherwise a current process above 1.
     */
    protected void processLfeLevelEnable(Map exMap) {
        if (dsp700Mode) {
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFELevel" + "_INFO", dupUpMixEnabledValue_dsp != 0 && dupLFEEnabledValue == 1, null);
        } else {
            owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFELevel" + "_INFO", (dupUpMixCurrentProc > 1) && (dupLFEEnabledValue == 1), null);
        }
    }

    /**
     * Switches this instance into DSP700 handling and records the model; call it before
     * initDsp700Info, which derives 5.1/2.0 support from the model.
     */
    public void setDSP700Mode(boolean b, int model) {
        dsp700Mode = true;
        this.dspModel = model;
    }

    /**
     * Creates the info entries for the upmixer controls in their non-DSP form. Labels and slider
     * nominals depend on version: from 1301 on, AutoMAX-II with width 33 and LFE level 12; below
     * it, AutoMAX with 70 and 50.
     */
    public void initInfo(Map x) {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Left Input Selection";
        chInfo.choices = channelChoices;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLSelect" + "_INFO", new MTParameter(chInfo, 22, true, 2));
        chInfo = new MTChoiceInfo();
        chInfo.name = "Right Input Selection";
        chInfo.choices = channelChoices;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPRSelect" + "_INFO", new MTParameter(chInfo, 22, true, 2));
        chInfo = new MTChoiceInfo();
        chInfo.name = "Center Input Selection";
        chInfo.choices = channelChoices;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCSelect" + "_INFO", new MTParameter(chInfo, 22, true, 2));
        chInfo = new MTChoiceInfo();
        chInfo.name = "LFE Input Selection";
        chInfo.choices = channelChoices;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFESelect" + "_INFO", new MTParameter(chInfo, 22, true, 2));
        chInfo = new MTChoiceInfo();
        chInfo.name = "Ls Input Selection";
        chInfo.choices = channelChoices;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLsSelect" + "_INFO", new MTParameter(chInfo, 22, true, 2));
        chInfo = new MTChoiceInfo();
        chInfo.name = "Rs Input Selection";
        chInfo.choices = channelChoices;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPRsSelect" + "_INFO", new MTParameter(chInfo, 22, true, 2));

        // Flag 1 for versions from 1301 on, 0 below.
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUP701AutomaxType", ServiceConstants.IntegerParams[version >= 1301 ? 1 : 0]);


        chInfo = new MTChoiceInfo();
        chInfo.name = "Mode";
        // Index order matches dupUpMixEnabledValue: OFF 0, Pass 1, Upmix 2, AutoMAX 3, follow
        // paths 4 and 5.
        MTChoice[] choices = new MTChoice[onePathUsed ? 5 : 6];
        choices[0] = new MTChoice("OFF", null, true);
        choices[1] = new MTChoice("Pass", "PASS", true);
        choices[2] = new MTChoice("Upmix", "UP", true);
        if (version < 1301) {
            choices[3] = new MTChoice("AutoMAX", "AUTO", true);
        } else {
            choices[3] = new MTChoice("AutoMAX-II", "AUTO", true);
        }
        if (onePathUsed) {
            choices[4] = new MTChoice("Follow Metadata", "FOL", true);
        } else {
            choices[4] = new MTChoice("Follow Metadata Path1", "FOL1", true);
            choices[5] = new MTChoice("Follow Metadata Path2", "FOL2", true);
        }
        chInfo.choices = choices;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpMixEnable" + "_INFO", new MTParameter(chInfo, 22, true, 2));

        MTSliderInfo slInfo = new MTSliderInfo("Center Width", 0.0, 100.0, 1.0, 10, 33.0, "%");
        if (version < 1301) {
            slInfo.nominal = 70.0;
        }
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCWidth" + "_INFO",
                new MTParameter(slInfo, 21, true, 2));

        slInfo = new MTSliderInfo("LFE Channel Level", 0.0, 100.0, 1.0, 10, 12.0, "%");
        if (version < 1301) {
            slInfo.nominal = 50.0;
        }
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFELevel" + "_INFO",
                new MTParameter(slInfo, 21, true, 2));


        slInfo = new MTSliderInfo("Surround Depth", 0.0, 100.0, 1.0, 10, 100.0, "%");
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPSurrDepth" + "_INFO",
                new MTParameter(slInfo, 21, true, 2));


        chInfo = new MTChoiceInfo();
        chInfo.name = "LFE";
        chInfo.choices = onOffChoice;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFEEnable" + "_INFO", new MTParameter(chInfo, 22, true, 2));

        // Four entries for the two reversion bits, values 0 to 3 in this order.
        choices = new MTChoice[4];
        choices[0] = new MTChoice("Pass", "PASS", true);
        choices[1] = new MTChoice("Upmix", "MIX", true);
        choices[2] = new MTChoice("Last Valid", "LAST", true);
        choices[3] = new MTChoice("AutoMAX", "ATMX", true);
        chInfo = new MTChoiceInfo();
        chInfo.name = "Reversion";
        chInfo.choices = choices;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPReversionMode" + "_INFO", new MTParameter(chInfo, 22, true, 2));



        // One six-entry list shared by both speed keys; each index matches DUP_SPEEDS.
        choices = new MTChoice[6];
        choices[0] = new MTChoice("Instant", null, true);
        choices[1] = new MTChoice("Very Quick", null, true);
        choices[2] = new MTChoice("Quick", null, true);
        choices[3] = new MTChoice("Medium", null, true);
        choices[4] = new MTChoice("Slow", null, true);
        choices[5] = new MTChoice("Very Slow", null, true);

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Upmix to Pass";
        chInf.choices = choices;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpPassSpeed" + "_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = "Pass to Upmix";
        chInf.choices = choices;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPPassUpSpeed" + "_INFO", new MTParameter(chInf, 22, true, 2));

        // Threshold slider for byte 14, which both directions store as 90 minus the control value.
        slInfo = new MTSliderInfo("5.1/2.0 Detection Threshold", -90.0, 0.0, 1.0, 5, -75.0, "dBFS");
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPThresh" + "_INFO",
                new MTParameter(slInfo, 21, true, 2));
    }

}
