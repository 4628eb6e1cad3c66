/*
 * Mirrors the mixer settings of a card as 20 pairs of 14-byte blocks, each block holding two mixer
 * channels. The processMessage variants copy incoming blocks into audMixer_Bytes and call
 * processAudioMixer. It decodes each field, compares it with a per-channel cache and puts only
 * changed values into the caller's exMap. Requests come in through setParam, which invokes a
 * setter registered by parameter key; setters edit the stored block and send it whole through the
 * owning service. Caches change only when blocks are decoded, apart from bus resets in
 * processCardSystemDep, which must run first so that srcType is set for source and channel
 * decoding.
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

public class AMX3981_MixerClass extends GenericToolClass implements GenericControlParameterListener
{
    /**
     * Used only by setParam, to log a setter that threw during reflective invocation.
     */
    private static final Logger log = Logger.getLogger(AMX3981_MixerClass.class);

    //1- variables for AMX3981: Audio Mixer
    //use high density value
    private int[] mix_mode_HD = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
                                 -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

    /**
     * A source of each of the 40 channels as last decoded; channel c lives in pair c/2, at block
     * byte 1 when c is even and byte 8 when odd. It starts at -1 so the first decoded source,
     * always 0..3, differs and gets published. processCardSystemDep resets it to 0 when it no
     * longer fits the source list.
     */
    private int[] mix_aBus_HD = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
                                    -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

    /**
     * A source channel number per channel, from block byte 2 or 9, stored after checkRange with
     * the current source's bounds; setMixAbusA also copies it back into the block next to the
     * source byte.
     */
    private int[] mix_aCh_HD = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
                                -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

    /**
     * B source per channel, from block byte 4 or 11, with the same -1 start and the same reset in
     * processCardSystemDep as the A source.
     */
    private int[] mix_bBus_HD = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
                                -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

    /**
     * B source channel per channel, from block byte 5 or 12, stored after checkRange; setMixAbusB
     * copies it back into the block.
     */
    private int[] mix_bCh_HD = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
                                -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

    /**
     * Mute flag per channel, 0 or 1, taken from bit 3 of header byte 0 or 7; setMixMode re-encodes
     * it into every header it rebuilds.
     */
    private int[] mix_mute_HD = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
                                -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

    /**
     * Sum level per channel, 0..2, not stored in the block but derived from the A fader value by
     * computeMixVal.
     */
    private int[] mix_mixLvl_HD = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
                                    -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

    /**
     * Swap flag per pair (index = pair, 20 entries), read from bit 4 of header byte 0 only;
     * setMixMode and setMixMute carry it into the headers they rebuild.
     */
    private int[] mix_Swap = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

    /**
     * Raw block per pair. Bytes 0-6 belong to the even channel and 7-13 to the odd one, each laid
     * out as header (mode in bits 0-2, mute bit 3, swap bit 4 on byte 0, dual flag bit 5), A
     * source, A channel, A fader, B source, B channel, B fader. Pairs 0-7 and 12-19 come from the
     * two systems of the 0x8A messages, pairs 8-11 from the AES messages.
     */
    private byte[][] audMixer_Bytes = new byte[20][14];
    /**
     * Fader objects for source A, one per channel. processAudioMixer passes raw fader bytes
     * through them, checkShuffler and setMixMode read their current value, and this class is their
     * listener.
     */
    private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[40];
    /**
     * Fader objects for source B, one per channel, handled the same way as the A faders but with
     * no sum level derived from them.
     */
    private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[40];


    //owning service
    private MTDensiteService_115 owner;

    //audio source type
    private int srcType = -1;
    /**
     * Highest source value setMixAbusA and setMixAbusB pass as upper bound: 0, 1 or 2, chosen by
     * processCardSystemDep from cardSystem. Until that runs it keeps the Java default 0, so the
     * bound handed over is 0..0.
     */
    private int maxAbusValue;

    /**
     * Maps each parameter key to the public setter Method registered for it in the constructor;
     * setParam holds this map's lock while it looks up and invokes.
     */
    private HashMap serviceCommands = new HashMap();

    /**
     * Upper channel bound for source 0 during decoding and for setMixChA/B. Where a maximum of 15
     * is in effect the 16-entry channel list is chosen, any other maximum selects the 32-entry
     * list.
     */
    public int vidChnMax = 15;

    /**
     * Last shuffler state published per pair: 0 source A only, 1 source B only, 2 dual mode, 3
     * none of these. It stays -1 until checkShuffler first runs for that pair.
     */
    private int[] mixerShuffler = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
                                   -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};


    /**
     * Registers a reflective setter for every entry of the nine per-channel key arrays (channels
     * 0-39), the 20 swap keys and the 8 shuffler keys, then creates the 80 fader objects with this
     * class as their listener.
     */
    public AMX3981_MixerClass(MTDensiteService_115 _owner)
    {
        owner = _owner;

        // An exception from any registration lands in the empty catch below and ends the remaining
        // loops, so later keys stay unmapped and setParam returns false for them.
        try
        {
            // Signature every registered setter shares, (String type, Object val), matching the
            // two-element argument array setParam hands to invoke.
            Class[] params = new Class[2];
            params[0] = Class.forName("java.lang.String");
            params[1]= Class.forName("java.lang.Object");
            int ctr;
            for (ctr=0;ctr<40;ctr++)
            {
                // The method name is built from the loop index, so channel 7's mode key is
                // registered with the name setMixMode_7 and the parameter types above.
                registerHandler2(serviceCommands,XVP1801_0073Interface.AUD_OP_MODE_KEYS[ctr],"setMixMode_" + ctr, params);
                registerHandler2(serviceCommands,XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS[ctr],"setMixAbusA_" + ctr, params);
                registerHandler2(serviceCommands,XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS[ctr],"setMixAbusB_" + ctr, params);
                registerHandler2(serviceCommands,XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS[ctr],"setMixChA_" + ctr, params);
                registerHandler2(serviceCommands,XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS[ctr],"setMixChB_" + ctr, params);
                registerHandler2(serviceCommands,XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS[ctr],"setMixLevelA_" + ctr, params);
                registerHandler2(serviceCommands,XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS[ctr],"setMixLevelB_" + ctr, params);
                registerHandler2(serviceCommands,XVP1801_0073Interface.AUD_MUTE_MIX_KEYS[ctr],"setMixMute_" + ctr, params);
                registerHandler2(serviceCommands,XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS[ctr],"setMixSum_" + ctr, params);
            }
            for (ctr=0;ctr<20;ctr++)
            {
                // Swap setters are per pair, hence 20 of them; the shuffler loop below covers
                // pairs 0-7, the only pairs checkShuffler evaluates.
                registerHandler2(serviceCommands,IC_StringKeys.MIXER_SWAP_KEYS[ctr],"setMixSwap_" + ctr, params);
            }
            for (ctr=0;ctr<8;ctr++)
            {
                registerHandler2(serviceCommands,XVP1801_0073Interface.AUD_MIXER_SHUFFLER[ctr],"setShuffler_" + ctr, params);
            }
        }
        catch (Exception e) {}

        int ctr;
        for (ctr=0;ctr<mix_aLevelParameters.length;ctr++)
        {
            // All 80 fader objects get identical construction arguments; setting the listener is
            // what routes their reported values into setParameterValue.
            mix_aLevelParameters[ctr] = new GenericControlParameterClass(0,216,15);
            mix_aLevelParameters[ctr].setListener(this);
            mix_bLevelParameters[ctr] = new GenericControlParameterClass(0,216,15);
            mix_bLevelParameters[ctr].setListener(this);
        }
    }

    /**
     * Detaches and drops the fader objects and the owner. Afterwards any method that touches these
     * fields, including decoding and the setters, throws NullPointerException.
     */
    public void cleanUp()
    {
        int ctr;
        for (ctr=0;ctr<mix_aLevelParameters.length;ctr++)
        {
            mix_aLevelParameters[ctr].setListener(null);
            mix_bLevelParameters[ctr].setListener(null);
            mix_aLevelParameters[ctr] = null;
            mix_bLevelParameters[ctr] = null;
        }
        owner = null;
    }

    //message processing for AMX3981: Audio Mixer
    public boolean processMessage_all(byte[] m, Map exMap)
    {
        //only handle a block of 8 mixers plus the system byte
        if (m.length != 14*8+1) return false;

        //SYS1
        if (m[m.length-1]==0)
        {
            int ctr;
            // The message is eight 14-byte blocks back to back plus a final system byte, 113 bytes
            // in all; block k starts at offset 14*k. All eight are copied before any is decoded.
            for (ctr=0;ctr <8;ctr++)
            {
                System.arraycopy(m,14*ctr,audMixer_Bytes[ctr],0,14);
            }
            for (ctr =0;ctr<8;ctr++)
            {
                // Each pair's changes go straight into exMap; the return value of
                // processAudioMixer is not used here.
                processAudioMixer(ctr,exMap);
            }
        }
        else
        {
            int ctr;
            for (ctr=0;ctr <8;ctr++)
            {
                // With a nonzero system byte, block k lands in pair k+12. sendAudMixerCommand maps
                // that back, e.g. block 3 becomes pair 15 and is sent as pair number 3 with system
                // byte 1.
                System.arraycopy(m,14*ctr,audMixer_Bytes[ctr+12],0,14);
            }
            for (ctr =0;ctr<8;ctr++)
            {
                // Decodes the same eight blocks at their shifted pair numbers 12-19.
                processAudioMixer(ctr+12,exMap);
           }
        }

        // Any message of the expected length returns true, whatever its content.
        return true;
    }


    //message processing for AMX3981: Audio Mixer
    public boolean processMessage(byte[] m, Map exMap)
    {
        // Single-block form: m[0] is the pair number 0-7, m[1..14] the block and m[15] the system
        // byte, so m must hold at least 16 bytes once m[0] is in range. Any other first byte
        // returns false without touching state.
        if (m[0] >= 0 && m[0] <= 7)
        {
            if (m[15]==0)
            {
                // A zero system byte targets pairs 0-7 directly; otherwise the pair is shifted by
                // 12, e.g. m[0]=2 goes to pair 14.
                System.arraycopy(m,1,audMixer_Bytes[m[0]],0,14);
                return processAudioMixer(m[0],exMap);
            }
            else
            {
                System.arraycopy(m,1,audMixer_Bytes[12 + m[0]],0,14);
                return processAudioMixer(12 + m[0],exMap);
            }
        }
        return false;
    }


    //message processing for AMX3981: Audio Mixer
    //processing AES mixers
    public boolean processMessage_all_AES(byte[] m, Map exMap)
    {
        //only handle a block of 4 mixers
        if (m.length != 14*4) return false;

        // The AES form has no system byte: four blocks of 14 bytes (56 in all) fill pairs 8-11,
        // the range sendAudMixerCommand sends back with the 0x8D header.
        int ctr;
        for (ctr=0;ctr <4;ctr++)
        {
            System.arraycopy(m,14*ctr,audMixer_Bytes[ctr+8],0,14);
        }
        for (ctr =0;ctr<4;ctr++)
        {
            // Each of the four AES pairs is decoded after all four blocks are stored.
            processAudioMixer(ctr+8,exMap);
        }

        // Returns true for any 56-byte message.
        return true;
    }


    //message processing for AMX3981: Audio Mixer
    //processing AES mixers
    public boolean processMessage_AES(byte[] m, Map exMap)
    {
        // Single AES block: m[0] 0-3 selects pair 8+m[0], e.g. 2 gives pair 10, with the block in
        // m[1..14], so m needs at least 15 bytes.
        if (m[0] >= 0 && m[0] <= 3)
        {
            System.arraycopy(m,1,audMixer_Bytes[8 + m[0]],0,14);
            return processAudioMixer(8 + m[0],exMap);
        }
        return false;
    }

    /**
     * Decodes one pair into the caches of channels 2*pair and 2*pair+1. Per channel it handles
     * mode, mute, swap (even only), sources and channels, A fader with derived sum, and B fader,
     * each published only when it differs. After both channels it re-evaluates the pair's shuffler
     * state, which needs both channels' modes, channels and faders. Always returns true.
     */
    private boolean processAudioMixer(int pair, Map exMap)
    {
        //currIndex 0,1,2,3,4,5,...
        int[] idx = {2*pair,2*pair + 1};

        //get byte structure for the pair
        byte[] m = audMixer_Bytes[pair];

        //get value of MODE of the pair
        int val;
        // Header offsets of the even and odd channel; the A fields follow at +1..+3 and the B
        // fields at +4..+6.
        int[] IDX = {0,7};
        //2 steps 0 and 1
        for (int ctr=0;ctr<2;ctr++)
        {
            //0,7
            int idxByte = IDX[ctr];

            //take care of mode
            val = m[idxByte] & 7;

            //correct value for dual mode
            if (((m[idxByte] >> 5) & 1) == 1)
            {
                // Bit 5 is the dual flag: it overrides the low mode bits and reads as 4 on the
                // even channel and 5 on the odd one. setMixMode writes it as 3|32, header value 35
                // when mute and swap are clear.
                val = (ctr==0)? 4:5;
            }

            //check if different
            if (mix_mode_HD[idx[ctr]] != val)
            {
                // The cache is set before updateMixDependents runs, since that method chooses the
                // info states from mix_mode_HD.
                mix_mode_HD[idx[ctr]] = val;
                exMap.put(XVP1801_0073Interface.AUD_OP_MODE_KEYS[idx[ctr]],ServiceConstants.IntegerParams[val]);

                //update mixer dependencies like info, sources and channels
                updateMixDependents(idx[ctr],exMap);


                //update dependent info: swap or ... depending on MODE
                if (ctr != 0)
                {
                    //info exists or not depending on mode
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_OP_MODE_KEYS_I[idx[0]],(val==4)? false:true,null);
                    // Runs only for the odd channel. An odd mode of raw 4 (without the dual flag,
                    // which would read as 5) passes false for the even channel's mode info and
                    // true for the pair's swap info; any other odd mode passes the reverse.
                    // idx[1]/2 equals pair.
                    owner.changeParameterInfo(exMap,IC_StringKeys.MIXER_SWAP_KEYS_INFO[idx[1]/2],(val==4)? true:false,null);
                }
            }

            //take care of mute
            val = ((m[idxByte] & 8)==0)? 0:1;
            // Mute is bit 3, e.g. header 0x2B (dual flag, mute, mode 3) gives mute 1 and, through
            // the dual flag, mode 4 or 5.
            if (mix_mute_HD[idx[ctr]]!=val)
            {
                mix_mute_HD[idx[ctr]]=val;
                exMap.put(XVP1801_0073Interface.AUD_MUTE_MIX_KEYS[idx[ctr]],
                        ServiceConstants.IntegerParams[val]);
            }

            //take care of shuffler swap(only for ctr=0)
            if (ctr == 0) {
                //shuffler swap index
                int idxSwap = idx[ctr] / 2;
                // Swap comes from bit 4 of byte 0 only; bit 4 of the odd header is not read.
                val = ((m[idxByte] & 0x10) == 0) ? 0 : 1;
                if (mix_Swap[idxSwap] != val) {
                    mix_Swap[idxSwap] = val;
                    exMap.put(IC_StringKeys.MIXER_SWAP_KEYS[idxSwap],
                            ServiceConstants.IntegerParams[val]);
                }
            }

            //refresh mixer source channels A
            refreshMixerSrcChannels_A(exMap,pair);

            //refresh mixer source channels B
            refreshMixerSrcChannels_B(exMap,pair);

            //get value of A level fader
            idxByte += 3;
            // Fader bytes are unsigned, so -64 becomes 192. The value then goes through the
            // channel's fader object; a result of Integer.MAX_VALUE is treated as nothing to
            // publish and also skips the sum update.
            val = (m[idxByte]<0)? (int) (m[idxByte]+256):m[idxByte];
            val = mix_aLevelParameters[idx[ctr]].getParameterValue(val);
            if (val != Integer.MAX_VALUE)
            {
                exMap.put(XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS[idx[ctr]],
                          new MTParameter(new Integer(val),1,true,1));

                //convert to mixer value
                val = computeMixVal(val);

                //check if level of sum need to be updated
                if (mix_mixLvl_HD[idx[ctr]] != val)
                {
                    // The sum level follows the A fader value returned by the fader object, e.g.
                    // 186 gives 1 and 187 gives 2; it is published only when its bucket changes.
                    mix_mixLvl_HD[idx[ctr]] = val;
                    exMap.put(XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS[idx[ctr]],
                                ServiceConstants.IntegerParams[val]);
                }
            }

            //get value of B level fader
            idxByte += 3;
            // idxByte is now at the B fader (byte 6 or 13); it is decoded like the A fader but has
            // no derived sum.
            val = (m[idxByte]<0)? (int) (m[idxByte]+256):m[idxByte];
            val = mix_bLevelParameters[idx[ctr]].getParameterValue(val);
            if (val != Integer.MAX_VALUE)
            {
                exMap.put(XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS[idx[ctr]],
                          new MTParameter(new Integer(val),1,true,1));
            }
        }

        //check shuffler
        checkShuffler(pair,exMap);

        return true;
    }

    /**
     * Passes the info state of the channel's eight controls from its cached mode. Mode 0 passes
     * false for all. Mode 1 passes isActive for the A source, A channel, A level and mute only.
     * Mode 2 passes isActive for both sources and channels, mute and sum but false for the levels.
     * Modes 3-5 pass isActive for all but the sum. A mode of -1 or above 5 changes nothing.
     */
    protected void updateMixDependents(int ch, Map exMap)
    {
        //check for active
        boolean isActive;
        // Channels 16-23 are the AES pairs 8-11 and count as active only with aud_option 1; other
        // channels also qualify when cardSystem is above 0.
        if (ch>=16 && ch<=23)
        {
            isActive = (owner.aud_option==1)? true:false;
        }
        else
        {
            isActive = (owner.aud_option==1||owner.cardSystem>0)? true:false;
        }

        switch (mix_mode_HD[ch])
        {
            case 0: owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[ch],false,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[ch],false,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch],false,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch],false,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS_I[ch],false,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS_I[ch],false,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_MUTE_MIX_KEYS_I[ch],false,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS_I[ch],false,null);
            break;
            case 1: owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[ch],isActive,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[ch],false,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch],isActive,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch],false,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS_I[ch],isActive,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS_I[ch],false,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_MUTE_MIX_KEYS_I[ch],isActive,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS_I[ch],false,null);
            break;
            case 2: owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[ch],isActive,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[ch],isActive,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch],isActive,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch],isActive,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS_I[ch],false,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS_I[ch],false,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_MUTE_MIX_KEYS_I[ch],isActive,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS_I[ch],isActive,null);
            break;
            case 3:
            case 4:
            case 5: owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[ch],isActive,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[ch],isActive,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch],isActive,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch],isActive,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS_I[ch],isActive,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS_I[ch],isActive,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_MUTE_MIX_KEYS_I[ch],isActive,null);
                    owner.changeParameterInfo(exMap,XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS_I[ch],false,null);
            break;
        }
    }



    /**
    * special handling for refreshing the A sources of mixer
    */
    private void refreshMixerSrcChannels_A(Map exMap,int pair)
    {
        // Does nothing until channel 0 has a decoded mode and processCardSystemDep has set
        // srcType. A srcType other than 0, 1 and 3 falls through every branch below and updates
        // nothing.
        if (mix_mode_HD[0]==-1 || srcType == -1)return;

        //get byte structure for the pair
        byte[] m = audMixer_Bytes[pair];

        //init variables
        int src,ch;

        //currIndex
        int[] idx = {2*pair,2*pair + 1};

        // Source bytes of the even and odd channel; each channel number sits in the byte after its
        // source.
        int[] idxByte = {1,8};

        //2 steps 0,1
        for (int ctr=0;ctr<2;ctr++)
        {
            //get values source and channel
            src = m[idxByte[ctr]] & 3;
            // Only the low two bits select the source, giving 0..3. A source missing from the list
            // for the current srcType, e.g. source 1 with srcType 0, leaves both caches unchanged.
            ch = m[idxByte[ctr] + 1];

            //adjust them according to source type
            if (srcType == 0)
            {
                //source range(0-0)
                checkMixerSrcChannel_A(idx[ctr],src,ch,
                    new int[]{0},
                    new int[]{vidChnMax},
                    exMap);
            }
            else if (srcType == 1)
            {
                //source range(0-1)
                checkMixerSrcChannel_A(idx[ctr],src,ch,
                    new int[]{0,1},
                    new int[]{vidChnMax,15},
                    exMap);
            }
            else if (srcType == 3)
            {
                //source range(0-2)
                checkMixerSrcChannel_A(idx[ctr],src,ch,
                    new int[]{0,1,2},
                    new int[]{vidChnMax,15,15},
                    exMap);
            }
        }
    }

    /**
    * special handling for refreshing the A sources of mixer
    * for same channel A but different channel sets
    */
    private void checkMixerSrcChannel_A(int idxCh, int srcVal,
                                        int chVal, int[] srcVals, int[] chMax,
                                        Map exMap)
    {
        //walk through inputs for src range
        for(int ctr=0;ctr<srcVals.length;ctr++)
        {
            //find correct src range
            if (srcVal != srcVals[ctr]) continue;

            //check src value
            if (mix_aBus_HD[idxCh] != srcVal)
            {
                // A new source also swaps the channel choice list: a maximum of 15 selects
                // channelSel_16, otherwise channelSel_32. With srcType 1 and vidChnMax raised to
                // 31, source 0 gets 32 choices and source 1 gets 16.
                mix_aBus_HD[idxCh] = srcVal;

                //check if channel combo box need to updated choices
                checkForChannelInfo_A(idxCh,(chMax[ctr]==15)? AMX3981_ToolClass.channelSel_16:
                                                            AMX3981_ToolClass.channelSel_32,exMap);
                // The choice list is updated before the source value is put into exMap.
                exMap.put(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS[idxCh],
                                    ServiceConstants.IntegerParams[srcVal]);
            }

            //correct channel value
            chVal = MTDensiteService_102.checkRange(chVal,0,chMax[ctr]);

            // The channel is compared after checkRange has applied this source's bounds, so cache
            // and published value use the bounded channel, not the raw byte; this runs even when
            // the source did not change.
            if (mix_aCh_HD[idxCh] != chVal)
            {
                mix_aCh_HD[idxCh] = chVal;
                exMap.put(XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS[idxCh],
                                        ServiceConstants.IntegerParams[chVal]);
            }

            // Only the first matching source entry is processed.
            break;
        }
    }


    /**
    * used to set the new mix channel info options if different
    */
    private void checkForChannelInfo_A(int ch,MTChoice[] nChoices, Map exMap)
    {
        //get parameter info
        MTParameter param = (MTParameter) owner.getParameters().get(XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch]);
        // The MTChoiceInfo is taken from the owner's parameter map and changed in place. The
        // parameter goes into exMap only when the choice count differs, e.g. 16 versus 32; lists
        // of equal length are left as they are.
        MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();

        //furthermore check choice length
        if (chInfo.choices.length != nChoices.length)
        {
            // The same choice array object becomes this info's list.
            chInfo.choices = nChoices;
            exMap.put(XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch],param);
        }
    }


    /**
    * special handling for refreshing the B sources of mixer
    */
    private void refreshMixerSrcChannels_B(Map exMap,int pair)
    {
        // Same guard as the A version; the B source sits at byte 4 or 11 and its channel right
        // after it.
        if (mix_mode_HD[0]==-1 || srcType == -1)return;

        //get byte structure for the pair
        byte[] m = audMixer_Bytes[pair];

        //init variables
        int src,ch;

        //currIndex
        int[] idx = {2*pair,2*pair + 1};

        //byte index
        int[] idxByte = {4,11};

        //2 steps 0,1
        for (int ctr=0;ctr<2;ctr++)
        {
            //get values source and channel
            src = m[idxByte[ctr]] & 3;
            // Signed byte as read; checkMixerSrcChannel_B applies checkRange before storing it.
            ch = m[idxByte[ctr] + 1];

            //adjust them according to source type
            if (srcType == 0)
            {
                //source range(0-0)
                checkMixerSrcChannel_B(idx[ctr],src,ch,
                    new int[]{0},
                    new int[]{vidChnMax},
                    exMap);
            }
            else if (srcType == 1)
            {
                //source range(0-1)
                checkMixerSrcChannel_B(idx[ctr],src,ch,
                    new int[]{0,1},
                    new int[]{vidChnMax,15},
                    exMap);
            }
            else if (srcType == 3)
            {
                //source range(0-2)
                checkMixerSrcChannel_B(idx[ctr],src,ch,
                    new int[]{0,1,2},
                    new int[]{vidChnMax,15,15},
                    exMap);
            }
        }
    }

    /**
    * special handling for refreshing the B sources of mixer
    * for same channel B but different channel sets
    */
    private void checkMixerSrcChannel_B(int idxCh, int srcVal,
                                        int chVal, int[] srcVals, int[] chMax,
            Map exMap) {
        //walk through inputs for src range
        for(int ctr=0;ctr<srcVals.length;ctr++)
        {
            //find correct src range
            if (srcVal != srcVals[ctr]) continue;

            //check src value
            if (mix_bBus_HD[idxCh] != srcVal)
            {
                // Same handling as the A side but on the B caches, the B info keys and the B
                // source keys.
                mix_bBus_HD[idxCh] = srcVal;

                //check if channel combo box need to updated choices
                checkForChannelInfo_B(idxCh,(chMax[ctr]==15)? AMX3981_ToolClass.channelSel_16:
                                                            AMX3981_ToolClass.channelSel_32,exMap);
                // Published after the channel choice list, as on the A side.
                exMap.put(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS[idxCh],
                                        ServiceConstants.IntegerParams[srcVal]);
            }

            //correct channel value
            chVal = MTDensiteService_102.checkRange(chVal,0,chMax[ctr]);

            // Bounded channel compared against the B channel cache.
            if (mix_bCh_HD[idxCh] != chVal)
            {
                mix_bCh_HD[idxCh] = chVal;
                exMap.put(XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS[idxCh],
                                ServiceConstants.IntegerParams[chVal]);
            }
            // Stops after the first matching source entry.
            break;
        }
    }

    /**
    * used to set the new mix channel info options if different
    */
    private void checkForChannelInfo_B(int ch,MTChoice[] nChoices, Map exMap)
    {
        //get parameter info
        MTParameter param = (MTParameter) owner.getParameters().get(XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch]);
        // Same in-place update as checkForChannelInfo_A, on the B channel info: replaced and
        // published only when the choice count differs.
        MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();

        //furthermore check choice length
        if (chInfo.choices.length != nChoices.length)
        {
            chInfo.choices = nChoices;
            exMap.put(XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch],param);
        }
    }



    //takes a fader value and generates a value for the sum component
    static int computeMixVal(int v)
    {
        // Buckets a fader value into three sum levels: up to 180 gives 0, 181-186 gives 1, above
        // 186 gives 2. setMixSum and setMixMode write 180, 186 and 192, which map back to 0, 1 and
        // 2.
        if (v <= 180) return 0;
        if (v <= 186) return 1;
        return 2;
    }


    //called when something on card system changes
    protected boolean processCardSystemDep(Map exMap)
    {
         //only continue if cardSystem valid
        if (owner.cardSystem==-1) return false;

        //get correct mixer config
        MTChoice[] abusSel;
        // cardSystem 0 allows source 0 only, 1 allows sources 0-1, and any other value except -1
        // allows 0-2. srcType jumps from 1 to 3, the value the refresh methods handle as three
        // sources.
        if (owner.cardSystem == 0)
        {
            abusSel = AMX3981_ToolClass.abusSel_V;
            srcType = 0;
            maxAbusValue = 0;
        }
        else if (owner.cardSystem == 1)
        {
            abusSel = AMX3981_ToolClass.abusSel_V_A1;
            srcType = 1;
            maxAbusValue = 1;
        }
        else
        {
            abusSel = AMX3981_ToolClass.abusSel_V_A1_A2;
            srcType = 3;
            maxAbusValue = 2;
        }

        //check if something changed
        boolean updateChoices = false;
        int ctr;

        //get parameter example
        MTParameter param = (MTParameter) owner.getParameters().get(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[0]);
        // Channel 0's A-source info serves as sample: the lists of all channels are replaced only
        // if its length or any label differs from the new list.
        MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();

        //furthermore just check choice length and content
        if (chInfo.choices.length == abusSel.length)
        {
            //check if text differ
            for(ctr=0;ctr<chInfo.choices.length;ctr++)
            {
                if (! chInfo.choices[ctr].label.equals(abusSel[ctr].label))
                {
                    updateChoices = true;
                    break;
                }
            }
        }
        else
        {
            updateChoices = true;
        }


        //update choices if something was different
        if (updateChoices)
        {
            // Every A and B source info receives the same abusSel array object and is put into
            // exMap.
            for(ctr=0;ctr<XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I.length;ctr++)
            {
                //get parameter choice info structure for audio abus source A
                param = (MTParameter) owner.getParameters().get(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[ctr]);
                chInfo = (MTChoiceInfo) param.getValue();
                //set new source type text
                chInfo.choices = abusSel;
                exMap.put(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[ctr],param);

                //correct value if different
                if (mix_aBus_HD[ctr] >= chInfo.choices.length)
                {
                    // A cached source beyond the new list, e.g. 2 when only 2 choices remain, is
                    // reset to 0 and published. A cache still at -1 is left as is, and the block
                    // bytes are not changed.
                    mix_aBus_HD[ctr]=0;
                    exMap.put(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS[ctr],
                                ServiceConstants.IntegerParams[0]);
                }

                //get parameter choice info structure for audio abus source B
                param = (MTParameter) owner.getParameters().get(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[ctr]);
                chInfo = (MTChoiceInfo) param.getValue();
                //set new source type text
                chInfo.choices = abusSel;
                exMap.put(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[ctr],param);

                //correct value if different
                if (mix_bBus_HD[ctr] >= chInfo.choices.length)
                {
                    // Same bound check for the B source of the channel.
                    mix_bBus_HD[ctr]=0;
                    exMap.put(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS[ctr],
                                ServiceConstants.IntegerParams[0]);
                }

            }
        }

        int pair;
        // All 20 pairs are re-checked against the new srcType, whether or not the choice lists
        // changed.
        for (pair = 0;pair<20;pair++)
        {
            //refresh mixer source channels A
            refreshMixerSrcChannels_A(exMap,pair);

            //refresh mixer source channels B
            refreshMixerSrcChannels_B(exMap,pair);
        }

        // Returns true whenever cardSystem was set, whether or not anything changed.
        return true;
    }



    /**
     * Routes a parameter change to its registered setter. Lookup and invocation run under the
     * serviceCommands lock, so two setParam calls never run setters at once. Returns true when
     * invoke completes, false for an unmapped key or when the setter throws, e.g. a val that is
     * not an Integer, which is logged.
     */
    boolean setParam(Object paramID, String type, Object val)
    {
        synchronized (serviceCommands)
        {
            //try to find method in command id
            Object command = serviceCommands.get(paramID);

            if (command != null)
            {
                Method m = (Method) command;
                try
                {
                    m.invoke(this,new Object[]{type,val});
                    return true;
                }
                catch (Exception e)
                {
                    log.error("setParam",e);
                }
            }
            return false;
         }
    }

    /**
     * Listener callback from a fader object. The fader is found by identity, first among the A
     * faders and then among the B faders, and val is written as the raw fader byte of that channel
     * and sent. A source matching neither array is ignored.
     */
    public void setParameterValue(GenericControlParameterClass source, int val)
    {
        //get id
        int ctr,idx=-1;
        for (ctr=0;ctr<mix_aLevelParameters.length;ctr++)
        {
            if (mix_aLevelParameters[ctr] == source)
            {
                idx = ctr;
                break;
            }
        }

        if (idx != -1)
        {
            setAudioMixerLevelA(idx,val);
            return;
        }

        for (ctr=0;ctr<mix_bLevelParameters.length;ctr++)
        {
            if (mix_bLevelParameters[ctr] == source)
            {
                idx = ctr;
                break;
            }
        }

        if (idx != -1)
        {
            setAudioMixerLevelB(idx,val);
            return;
        }
    }

    /**
     * Reflective entry points named setMixMode_ plus the channel number, 0-39. val must be an
     * Integer or the cast throws inside setParam's invoke.
     */
    public void setMixMode_0(String type, Object val){ setMixMode(0,type,((Integer) val).intValue());}
    public void setMixMode_1(String type, Object val){ setMixMode(1,type,((Integer) val).intValue());}
    public void setMixMode_2(String type, Object val){ setMixMode(2,type,((Integer) val).intValue());}
    public void setMixMode_3(String type, Object val){ setMixMode(3,type,((Integer) val).intValue());}
    public void setMixMode_4(String type, Object val){ setMixMode(4,type,((Integer) val).intValue());}
    public void setMixMode_5(String type, Object val){ setMixMode(5,type,((Integer) val).intValue());}
    public void setMixMode_6(String type, Object val){ setMixMode(6,type,((Integer) val).intValue());}
    public void setMixMode_7(String type, Object val){ setMixMode(7,type,((Integer) val).intValue());}
    public void setMixMode_8(String type, Object val){ setMixMode(8,type,((Integer) val).intValue());}
    public void setMixMode_9(String type, Object val){ setMixMode(9,type,((Integer) val).intValue());}
    public void setMixMode_10(String type, Object val){ setMixMode(10,type,((Integer) val).intValue());}
    public void setMixMode_11(String type, Object val){ setMixMode(11,type,((Integer) val).intValue());}
    public void setMixMode_12(String type, Object val){ setMixMode(12,type,((Integer) val).intValue());}
    public void setMixMode_13(String type, Object val){ setMixMode(13,type,((Integer) val).intValue());}
    public void setMixMode_14(String type, Object val){ setMixMode(14,type,((Integer) val).intValue());}
    public void setMixMode_15(String type, Object val){ setMixMode(15,type,((Integer) val).intValue());}
    public void setMixMode_16(String type, Object val){ setMixMode(16,type,((Integer) val).intValue());}
    public void setMixMode_17(String type, Object val){ setMixMode(17,type,((Integer) val).intValue());}
    public void setMixMode_18(String type, Object val){ setMixMode(18,type,((Integer) val).intValue());}
    public void setMixMode_19(String type, Object val){ setMixMode(19,type,((Integer) val).intValue());}
    public void setMixMode_20(String type, Object val){ setMixMode(20,type,((Integer) val).intValue());}
    public void setMixMode_21(String type, Object val){ setMixMode(21,type,((Integer) val).intValue());}
    public void setMixMode_22(String type, Object val){ setMixMode(22,type,((Integer) val).intValue());}
    public void setMixMode_23(String type, Object val){ setMixMode(23,type,((Integer) val).intValue());}
    public void setMixMode_24(String type, Object val){ setMixMode(24,type,((Integer) val).intValue());}
    public void setMixMode_25(String type, Object val){ setMixMode(25,type,((Integer) val).intValue());}
    public void setMixMode_26(String type, Object val){ setMixMode(26,type,((Integer) val).intValue());}
    public void setMixMode_27(String type, Object val){ setMixMode(27,type,((Integer) val).intValue());}
    public void setMixMode_28(String type, Object val){ setMixMode(28,type,((Integer) val).intValue());}
    public void setMixMode_29(String type, Object val){ setMixMode(29,type,((Integer) val).intValue());}
    public void setMixMode_30(String type, Object val){ setMixMode(30,type,((Integer) val).intValue());}
    public void setMixMode_31(String type, Object val){ setMixMode(31,type,((Integer) val).intValue());}
    public void setMixMode_32(String type, Object val){ setMixMode(32,type,((Integer) val).intValue());}
    public void setMixMode_33(String type, Object val){ setMixMode(33,type,((Integer) val).intValue());}
    public void setMixMode_34(String type, Object val){ setMixMode(34,type,((Integer) val).intValue());}
    public void setMixMode_35(String type, Object val){ setMixMode(35,type,((Integer) val).intValue());}
    public void setMixMode_36(String type, Object val){ setMixMode(36,type,((Integer) val).intValue());}
    public void setMixMode_37(String type, Object val){ setMixMode(37,type,((Integer) val).intValue());}
    public void setMixMode_38(String type, Object val){ setMixMode(38,type,((Integer) val).intValue());}
    public void setMixMode_39(String type, Object val){ setMixMode(39,type,((Integer) val).intValue());}

    /**
     * Takes the request, the cached mode and bounds 0..5 through getNewIntVal; a result of
     * Integer.MAX_VALUE ends the call without sending.
     */
    private void setMixMode(int idx, String type, int val)
    {
        val = DensiteByteParser.getNewIntVal(type,val, mix_mode_HD[idx], 0,5);
        if (val == Integer.MAX_VALUE) return;

        //read the byte structure corresponding to pair
        byte[] m = audMixer_Bytes[idx/2];

        // Mode 5, or 4 on an even channel, is dual mode, written as mode 3 with bit 5 set, which
        // processAudioMixer reads back as 4 (even) or 5 (odd). E.g. even channel, swap 1, mute 0:
        // 16|0|3|32 = 51.
        if (val == 5 || (val == 4 && idx%2 == 0))
        {
            //dual mode: mode 3 with the dual flag set
            int idxByte = (idx%2==0)? 0:7;
            m[idxByte] = (byte) ((mix_Swap[idx/2]<<4) | (mix_mute_HD[idx] << 3) | 3|32);
            sendAudMixerCommand(idx/2,XVP1801_0073Interface.AUD_OP_MODE_KEYS[idx/2]);
            return;
        }
        else if (val == 4 && idx%2 == 1)
        {
            // Mode 4 on the odd channel first rewrites the even header to mode 3, keeping its swap
            // and mute, unless the even channel's cached mode is already 3. The odd header then
            // gets raw mode 4 on the shared path below.
            if (mix_mode_HD[idx-1]!=3)
            {
                m[0] = (byte) ((mix_Swap[idx/2]<<4) | (mix_mute_HD[idx-1] << 3) | 3);
            }
        }
        else if (val==2)
        {
            //identify fader A value
            int v = mix_aLevelParameters[idx].getValue();

            //get mixer sum value
            if (v <= 180)
            {
                // Mode 2 snaps the A fader to the sum level it falls in, e.g. 183 becomes 186, and
                // writes that value to both the A and B fader bytes of the channel, so the decoded
                // sum matches the fader.
                v = 180;
            }
            else if (v<=186)
            {
                v = 186;
            }
            else
            {
                v = 192;
            }

            //reset fader B and sum if changes from normal
            m[(idx%2==0)? 3:10] = (byte) v;
            m[(idx%2==0)? 6:13] = (byte) v;
        }

        // Shared path for modes 0-3 and odd mode 4: mode in bits 0-2, cached mute in bit 3, and
        // the pair's swap in bit 4 of the even header only. E.g. even channel, mode 2, mute 1,
        // swap 0 gives 10.
        int idxByte = (idx%2==0)? 0:7;
        if (idxByte==0)
        {
            m[idxByte] = (byte) ((mix_Swap[idx/2]<<4) | (mix_mute_HD[idx] << 3) | val);
        }
        else
        {
            m[idxByte] = (byte) ((mix_mute_HD[idx] << 3) | val);
        }
        // The whole pair block is sent; mix_mode_HD keeps the old mode until the card's reply is
        // decoded.
        sendAudMixerCommand(idx/2,XVP1801_0073Interface.AUD_OP_MODE_KEYS[idx/2]);
    }

    /**
     * Reflective entry points for mute per channel 0-39, each casting val to Integer.
     */
    public void setMixMute_0(String type, Object val){ setMixMute(0,type,((Integer) val).intValue());}
    public void setMixMute_1(String type, Object val){ setMixMute(1,type,((Integer) val).intValue());}
    public void setMixMute_2(String type, Object val){ setMixMute(2,type,((Integer) val).intValue());}
    public void setMixMute_3(String type, Object val){ setMixMute(3,type,((Integer) val).intValue());}
    public void setMixMute_4(String type, Object val){ setMixMute(4,type,((Integer) val).intValue());}
    public void setMixMute_5(String type, Object val){ setMixMute(5,type,((Integer) val).intValue());}
    public void setMixMute_6(String type, Object val){ setMixMute(6,type,((Integer) val).intValue());}
    public void setMixMute_7(String type, Object val){ setMixMute(7,type,((Integer) val).intValue());}
    public void setMixMute_8(String type, Object val){ setMixMute(8,type,((Integer) val).intValue());}
    public void setMixMute_9(String type, Object val){ setMixMute(9,type,((Integer) val).intValue());}
    public void setMixMute_10(String type, Object val){ setMixMute(10,type,((Integer) val).intValue());}
    public void setMixMute_11(String type, Object val){ setMixMute(11,type,((Integer) val).intValue());}
    public void setMixMute_12(String type, Object val){ setMixMute(12,type,((Integer) val).intValue());}
    public void setMixMute_13(String type, Object val){ setMixMute(13,type,((Integer) val).intValue());}
    public void setMixMute_14(String type, Object val){ setMixMute(14,type,((Integer) val).intValue());}
    public void setMixMute_15(String type, Object val){ setMixMute(15,type,((Integer) val).intValue());}
    public void setMixMute_16(String type, Object val){ setMixMute(16,type,((Integer) val).intValue());}
    public void setMixMute_17(String type, Object val){ setMixMute(17,type,((Integer) val).intValue());}
    public void setMixMute_18(String type, Object val){ setMixMute(18,type,((Integer) val).intValue());}
    public void setMixMute_19(String type, Object val){ setMixMute(19,type,((Integer) val).intValue());}
    public void setMixMute_20(String type, Object val){ setMixMute(20,type,((Integer) val).intValue());}
    public void setMixMute_21(String type, Object val){ setMixMute(21,type,((Integer) val).intValue());}
    public void setMixMute_22(String type, Object val){ setMixMute(22,type,((Integer) val).intValue());}
    public void setMixMute_23(String type, Object val){ setMixMute(23,type,((Integer) val).intValue());}
    public void setMixMute_24(String type, Object val){ setMixMute(24,type,((Integer) val).intValue());}
    public void setMixMute_25(String type, Object val){ setMixMute(25,type,((Integer) val).intValue());}
    public void setMixMute_26(String type, Object val){ setMixMute(26,type,((Integer) val).intValue());}
    public void setMixMute_27(String type, Object val){ setMixMute(27,type,((Integer) val).intValue());}
    public void setMixMute_28(String type, Object val){ setMixMute(28,type,((Integer) val).intValue());}
    public void setMixMute_29(String type, Object val){ setMixMute(29,type,((Integer) val).intValue());}
    public void setMixMute_30(String type, Object val){ setMixMute(30,type,((Integer) val).intValue());}
    public void setMixMute_31(String type, Object val){ setMixMute(31,type,((Integer) val).intValue());}
    public void setMixMute_32(String type, Object val){ setMixMute(32,type,((Integer) val).intValue());}
    public void setMixMute_33(String type, Object val){ setMixMute(33,type,((Integer) val).intValue());}
    public void setMixMute_34(String type, Object val){ setMixMute(34,type,((Integer) val).intValue());}
    public void setMixMute_35(String type, Object val){ setMixMute(35,type,((Integer) val).intValue());}
    public void setMixMute_36(String type, Object val){ setMixMute(36,type,((Integer) val).intValue());}
    public void setMixMute_37(String type, Object val){ setMixMute(37,type,((Integer) val).intValue());}
    public void setMixMute_38(String type, Object val){ setMixMute(38,type,((Integer) val).intValue());}
    public void setMixMute_39(String type, Object val){ setMixMute(39,type,((Integer) val).intValue());}


    private void setMixMute(int idx, String type, int val)
    {
        // Bounds 0..1 against the cached mute; Integer.MAX_VALUE ends the call.
        val = DensiteByteParser.getNewIntVal(type,val, mix_mute_HD[idx], 0,1);
        if (val == Integer.MAX_VALUE) return;

        //read the byte structure corresponding to pair
        byte[] m = audMixer_Bytes[idx/2];
        int idxByte = (idx%2==0)? 0:7;
        if (idxByte==0)
        {
            // The even header is rebuilt from caches: dual modes (5, or 4 on the even channel)
            // become 3|32, any other keeps the cached mode. E.g. cached mode 4, swap 0, mute 1
            // gives 8|35 = 43.
            m[idxByte] = (byte) ((mix_Swap[idx/2]<<4) | (val << 3) | ((mix_mode_HD[idx] == 5 || (mix_mode_HD[idx] == 4 && idx%2 == 0))? (3|32):mix_mode_HD[idx]));
        }
        else
        {
            // The odd header carries no swap bit; mode 5 is re-encoded as 3|32 and any other
            // cached mode is written as is.
            m[idxByte] = (byte) ((val << 3) | ((mix_mode_HD[idx] == 5 || (mix_mode_HD[idx] == 4 && idx%2 == 0))? (3|32):mix_mode_HD[idx]));
        }
        // Sends the whole pair, including the unchanged fader and source bytes.
        sendAudMixerCommand(idx/2,XVP1801_0073Interface.AUD_MUTE_MIX_KEYS[idx/2]);
    }

    /**
     * Reflective entry points for the sum level per channel 0-39.
     */
    public void setMixSum_0(String type, Object val){ setMixSum(0,type,((Integer) val).intValue());}
    public void setMixSum_1(String type, Object val){ setMixSum(1,type,((Integer) val).intValue());}
    public void setMixSum_2(String type, Object val){ setMixSum(2,type,((Integer) val).intValue());}
    public void setMixSum_3(String type, Object val){ setMixSum(3,type,((Integer) val).intValue());}
    public void setMixSum_4(String type, Object val){ setMixSum(4,type,((Integer) val).intValue());}
    public void setMixSum_5(String type, Object val){ setMixSum(5,type,((Integer) val).intValue());}
    public void setMixSum_6(String type, Object val){ setMixSum(6,type,((Integer) val).intValue());}
    public void setMixSum_7(String type, Object val){ setMixSum(7,type,((Integer) val).intValue());}
    public void setMixSum_8(String type, Object val){ setMixSum(8,type,((Integer) val).intValue());}
    public void setMixSum_9(String type, Object val){ setMixSum(9,type,((Integer) val).intValue());}
    public void setMixSum_10(String type, Object val){ setMixSum(10,type,((Integer) val).intValue());}
    public void setMixSum_11(String type, Object val){ setMixSum(11,type,((Integer) val).intValue());}
    public void setMixSum_12(String type, Object val){ setMixSum(12,type,((Integer) val).intValue());}
    public void setMixSum_13(String type, Object val){ setMixSum(13,type,((Integer) val).intValue());}
    public void setMixSum_14(String type, Object val){ setMixSum(14,type,((Integer) val).intValue());}
    public void setMixSum_15(String type, Object val){ setMixSum(15,type,((Integer) val).intValue());}
    public void setMixSum_16(String type, Object val){ setMixSum(16,type,((Integer) val).intValue());}
    public void setMixSum_17(String type, Object val){ setMixSum(17,type,((Integer) val).intValue());}
    public void setMixSum_18(String type, Object val){ setMixSum(18,type,((Integer) val).intValue());}
    public void setMixSum_19(String type, Object val){ setMixSum(19,type,((Integer) val).intValue());}
    public void setMixSum_20(String type, Object val){ setMixSum(20,type,((Integer) val).intValue());}
    public void setMixSum_21(String type, Object val){ setMixSum(21,type,((Integer) val).intValue());}
    public void setMixSum_22(String type, Object val){ setMixSum(22,type,((Integer) val).intValue());}
    public void setMixSum_23(String type, Object val){ setMixSum(23,type,((Integer) val).intValue());}
    public void setMixSum_24(String type, Object val){ setMixSum(24,type,((Integer) val).intValue());}
    public void setMixSum_25(String type, Object val){ setMixSum(25,type,((Integer) val).intValue());}
    public void setMixSum_26(String type, Object val){ setMixSum(26,type,((Integer) val).intValue());}
    public void setMixSum_27(String type, Object val){ setMixSum(27,type,((Integer) val).intValue());}
    public void setMixSum_28(String type, Object val){ setMixSum(28,type,((Integer) val).intValue());}
    public void setMixSum_29(String type, Object val){ setMixSum(29,type,((Integer) val).intValue());}
    public void setMixSum_30(String type, Object val){ setMixSum(30,type,((Integer) val).intValue());}
    public void setMixSum_31(String type, Object val){ setMixSum(31,type,((Integer) val).intValue());}
    public void setMixSum_32(String type, Object val){ setMixSum(32,type,((Integer) val).intValue());}
    public void setMixSum_33(String type, Object val){ setMixSum(33,type,((Integer) val).intValue());}
    public void setMixSum_34(String type, Object val){ setMixSum(34,type,((Integer) val).intValue());}
    public void setMixSum_35(String type, Object val){ setMixSum(35,type,((Integer) val).intValue());}
    public void setMixSum_36(String type, Object val){ setMixSum(36,type,((Integer) val).intValue());}
    public void setMixSum_37(String type, Object val){ setMixSum(37,type,((Integer) val).intValue());}
    public void setMixSum_38(String type, Object val){ setMixSum(38,type,((Integer) val).intValue());}
    public void setMixSum_39(String type, Object val){ setMixSum(39,type,((Integer) val).intValue());}

    /**
     * The sum level 0..2 has no byte of its own: it is stored as an A fader byte of 180, 186 or
     * 192, the inverse of computeMixVal. E.g. 1 becomes 186, which decodes back to sum 1.
     */
    private void setMixSum(int ch, String type, int val)
    {
        val = DensiteByteParser.getNewIntVal(type,val, mix_mixLvl_HD[ch], 0,2);
        if (val == Integer.MAX_VALUE) return;

        if (val == 0) val = 180;
        else if (val == 1) val =186;
        else val = 192;

        int pair = ch/2;
        if (ch%2==0)
        {
            // Even channel's A fader; the odd channel's is byte 10.
            audMixer_Bytes[pair][3] = (byte) val;
        }
        else
        {
            audMixer_Bytes[pair][10] = (byte) val;
        }
        sendAudMixerCommand(ch/2,XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS[ch]);
    }

    /**
     * Reflective entry points for the A source per channel 0-39; val is passed through and cast in
     * setMixAbusA.
     */
    public void setMixAbusA_0(String type, Object val){ setMixAbusA(0,type,val);}
    public void setMixAbusA_1(String type, Object val){ setMixAbusA(1,type,val);}
    public void setMixAbusA_2(String type, Object val){ setMixAbusA(2,type,val);}
    public void setMixAbusA_3(String type, Object val){ setMixAbusA(3,type,val);}
    public void setMixAbusA_4(String type, Object val){ setMixAbusA(4,type,val);}
    public void setMixAbusA_5(String type, Object val){ setMixAbusA(5,type,val);}
    public void setMixAbusA_6(String type, Object val){ setMixAbusA(6,type,val);}
    public void setMixAbusA_7(String type, Object val){ setMixAbusA(7,type,val);}
    public void setMixAbusA_8(String type, Object val){ setMixAbusA(8,type,val);}
    public void setMixAbusA_9(String type, Object val){ setMixAbusA(9,type,val);}
    public void setMixAbusA_10(String type, Object val){ setMixAbusA(10,type,val);}
    public void setMixAbusA_11(String type, Object val){ setMixAbusA(11,type,val);}
    public void setMixAbusA_12(String type, Object val){ setMixAbusA(12,type,val);}
    public void setMixAbusA_13(String type, Object val){ setMixAbusA(13,type,val);}
    public void setMixAbusA_14(String type, Object val){ setMixAbusA(14,type,val);}
    public void setMixAbusA_15(String type, Object val){ setMixAbusA(15,type,val);}
    public void setMixAbusA_16(String type, Object val){ setMixAbusA(16,type,val);}
    public void setMixAbusA_17(String type, Object val){ setMixAbusA(17,type,val);}
    public void setMixAbusA_18(String type, Object val){ setMixAbusA(18,type,val);}
    public void setMixAbusA_19(String type, Object val){ setMixAbusA(19,type,val);}
    public void setMixAbusA_20(String type, Object val){ setMixAbusA(20,type,val);}
    public void setMixAbusA_21(String type, Object val){ setMixAbusA(21,type,val);}
    public void setMixAbusA_22(String type, Object val){ setMixAbusA(22,type,val);}
    public void setMixAbusA_23(String type, Object val){ setMixAbusA(23,type,val);}
    public void setMixAbusA_24(String type, Object val){ setMixAbusA(24,type,val);}
    public void setMixAbusA_25(String type, Object val){ setMixAbusA(25,type,val);}
    public void setMixAbusA_26(String type, Object val){ setMixAbusA(26,type,val);}
    public void setMixAbusA_27(String type, Object val){ setMixAbusA(27,type,val);}
    public void setMixAbusA_28(String type, Object val){ setMixAbusA(28,type,val);}
    public void setMixAbusA_29(String type, Object val){ setMixAbusA(29,type,val);}
    public void setMixAbusA_30(String type, Object val){ setMixAbusA(30,type,val);}
    public void setMixAbusA_31(String type, Object val){ setMixAbusA(31,type,val);}
    public void setMixAbusA_32(String type, Object val){ setMixAbusA(32,type,val);}
    public void setMixAbusA_33(String type, Object val){ setMixAbusA(33,type,val);}
    public void setMixAbusA_34(String type, Object val){ setMixAbusA(34,type,val);}
    public void setMixAbusA_35(String type, Object val){ setMixAbusA(35,type,val);}
    public void setMixAbusA_36(String type, Object val){ setMixAbusA(36,type,val);}
    public void setMixAbusA_37(String type, Object val){ setMixAbusA(37,type,val);}
    public void setMixAbusA_38(String type, Object val){ setMixAbusA(38,type,val);}
    public void setMixAbusA_39(String type, Object val){ setMixAbusA(39,type,val);}


    /**
     * Accepts a source within 0..maxAbusValue and writes it to byte 1 or 8, with the cached
     * channel in the following byte, so the channel is resent as last decoded.
     */
    private void setMixAbusA(int ch, String type, Object v)
    {
        int val = ((Integer) v).intValue();
        val = DensiteByteParser.getNewIntVal(type,val, mix_aBus_HD[ch], 0,maxAbusValue);
        if (val == Integer.MAX_VALUE) return;

        //read the byte structure corresponding to pair
        byte[] m = audMixer_Bytes[ch/2];
        int idxByte = (ch%2==0)? 1:8;
        m[idxByte] = (byte) val;
        m[idxByte + 1] = (byte) mix_aCh_HD[ch];
        sendAudMixerCommand(ch/2,XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS[ch/2]);

       }

    /**
     * Reflective entry points for the B source per channel 0-39.
     */
    public void setMixAbusB_0(String type, Object val){ setMixAbusB(0,type,val);}
    public void setMixAbusB_1(String type, Object val){ setMixAbusB(1,type,val);}
    public void setMixAbusB_2(String type, Object val){ setMixAbusB(2,type,val);}
    public void setMixAbusB_3(String type, Object val){ setMixAbusB(3,type,val);}
    public void setMixAbusB_4(String type, Object val){ setMixAbusB(4,type,val);}
    public void setMixAbusB_5(String type, Object val){ setMixAbusB(5,type,val);}
    public void setMixAbusB_6(String type, Object val){ setMixAbusB(6,type,val);}
    public void setMixAbusB_7(String type, Object val){ setMixAbusB(7,type,val);}
    public void setMixAbusB_8(String type, Object val){ setMixAbusB(8,type,val);}
    public void setMixAbusB_9(String type, Object val){ setMixAbusB(9,type,val);}
    public void setMixAbusB_10(String type, Object val){ setMixAbusB(10,type,val);}
    public void setMixAbusB_11(String type, Object val){ setMixAbusB(11,type,val);}
    public void setMixAbusB_12(String type, Object val){ setMixAbusB(12,type,val);}
    public void setMixAbusB_13(String type, Object val){ setMixAbusB(13,type,val);}
    public void setMixAbusB_14(String type, Object val){ setMixAbusB(14,type,val);}
    public void setMixAbusB_15(String type, Object val){ setMixAbusB(15,type,val);}
    public void setMixAbusB_16(String type, Object val){ setMixAbusB(16,type,val);}
    public void setMixAbusB_17(String type, Object val){ setMixAbusB(17,type,val);}
    public void setMixAbusB_18(String type, Object val){ setMixAbusB(18,type,val);}
    public void setMixAbusB_19(String type, Object val){ setMixAbusB(19,type,val);}
    public void setMixAbusB_20(String type, Object val){ setMixAbusB(20,type,val);}
    public void setMixAbusB_21(String type, Object val){ setMixAbusB(21,type,val);}
    public void setMixAbusB_22(String type, Object val){ setMixAbusB(22,type,val);}
    public void setMixAbusB_23(String type, Object val){ setMixAbusB(23,type,val);}
    public void setMixAbusB_24(String type, Object val){ setMixAbusB(24,type,val);}
    public void setMixAbusB_25(String type, Object val){ setMixAbusB(25,type,val);}
    public void setMixAbusB_26(String type, Object val){ setMixAbusB(26,type,val);}
    public void setMixAbusB_27(String type, Object val){ setMixAbusB(27,type,val);}
    public void setMixAbusB_28(String type, Object val){ setMixAbusB(28,type,val);}
    public void setMixAbusB_29(String type, Object val){ setMixAbusB(29,type,val);}
    public void setMixAbusB_30(String type, Object val){ setMixAbusB(30,type,val);}
    public void setMixAbusB_31(String type, Object val){ setMixAbusB(31,type,val);}
    public void setMixAbusB_32(String type, Object val){ setMixAbusB(32,type,val);}
    public void setMixAbusB_33(String type, Object val){ setMixAbusB(33,type,val);}
    public void setMixAbusB_34(String type, Object val){ setMixAbusB(34,type,val);}
    public void setMixAbusB_35(String type, Object val){ setMixAbusB(35,type,val);}
    public void setMixAbusB_36(String type, Object val){ setMixAbusB(36,type,val);}
    public void setMixAbusB_37(String type, Object val){ setMixAbusB(37,type,val);}
    public void setMixAbusB_38(String type, Object val){ setMixAbusB(38,type,val);}
    public void setMixAbusB_39(String type, Object val){ setMixAbusB(39,type,val);}


    /**
     * Same as setMixAbusA on the B source byte 4 or 11 and the B channel cache in the next byte.
     */
    private void setMixAbusB(int ch, String type, Object v)
    {
        int val = ((Integer) v).intValue();
        val = DensiteByteParser.getNewIntVal(type,val, mix_bBus_HD[ch], 0,maxAbusValue);
        if (val == Integer.MAX_VALUE) return;

        //read the byte structure corresponding to pair
        byte[] m = audMixer_Bytes[ch/2];
        int idxByte = (ch%2==0)? 4:11;
        m[idxByte] = (byte) val;
        m[idxByte + 1] = (byte) mix_bCh_HD[ch];
        sendAudMixerCommand(ch/2,XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS[ch]);
       }



    /**
     * Reflective entry points for the A channel, named by channel number.
     */
    public void setMixChA_0(String type, Object val){ setMixChA(0,type,val);}
    public void setMixChA_1(String type, Object val){ setMixChA(1,type,val);}
    public void setMixChA_2(String type, Object val){ setMixChA(2,type,val);}
    public void setMixChA_3(String type, Object val){ setMixChA(3,type,val);}
    public void setMixChA_4(String type, Object val){ setMixChA(4,type,val);}
    public void setMixChA_5(String type, Object val){ setMixChA(5,type,val);}
    public void setMixChA_6(String type, Object val){ setMixChA(6,type,val);}
    public void setMixChA_7(String type, Object val){ setMixChA(7,type,val);}
    public void setMixChA_8(String type, Object val){ setMixChA(8,type,val);}
    public void setMixChA_9(String type, Object val){ setMixChA(9,type,val);}
    public void setMixChA_10(String type, Object val){ setMixChA(10,type,val);}
    public void setMixChA_11(String type, Object val){ setMixChA(11,type,val);}
    public void setMixChA_12(String type, Object val){ setMixChA(12,type,val);}
    public void setMixChA_13(String type, Object val){ setMixChA(13,type,val);}
    public void setMixChA_14(String type, Object val){ setMixChA(14,type,val);}
    public void setMixChA_15(String type, Object val){ setMixChA(15,type,val);}
    public void setMixChA_16(String type, Object val){ setMixChA(16,type,val);}
    public void setMixChA_17(String type, Object val){ setMixChA(17,type,val);}
    public void setMixChA_18(String type, Object val){ setMixChA(18,type,val);}
    public void setMixChA_19(String type, Object val){ setMixChA(19,type,val);}
    public void setMixChA_20(String type, Object val){ setMixChA(20,type,val);}
    public void setMixChA_21(String type, Object val){ setMixChA(21,type,val);}
    public void setMixChA_22(String type, Object val){ setMixChA(22,type,val);}
    public void setMixChA_23(String type, Object val){ setMixChA(23,type,val);}
    public void setMixChA_24(String type, Object val){ setMixChA(24,type,val);}
    public void setMixChA_25(String type, Object val){ setMixChA(25,type,val);}
    public void setMixChA_26(String type, Object val){ setMixChA(26,type,val);}
    public void setMixChA_27(String type, Object val){ setMixChA(27,type,val);}
    public void setMixChA_28(String type, Object val){ setMixChA(28,type,val);}
    public void setMixChA_29(String type, Object val){ setMixChA(29,type,val);}
    public void setMixChA_30(String type, Object val){ setMixChA(30,type,val);}
    public void setMixChA_31(String type, Object val){ setMixChA(31,type,val);}
    public void setMixChA_32(String type, Object val){ setMixChA(32,type,val);}
    public void setMixChA_33(String type, Object val){ setMixChA(33,type,val);}
    public void setMixChA_34(String type, Object val){ setMixChA(34,type,val);}
    public void setMixChA_35(String type, Object val){ setMixChA(35,type,val);}
    public void setMixChA_36(String type, Object val){ setMixChA(36,type,val);}
    public void setMixChA_37(String type, Object val){ setMixChA(37,type,val);}
    public void setMixChA_38(String type, Object val){ setMixChA(38,type,val);}
    public void setMixChA_39(String type, Object val){ setMixChA(39,type,val);}
    public void setMixChA_40(String type, Object val){ setMixChA(40,type,val);}


    /**
     * Bounds 0..vidChnMax are used whichever source is selected; the result is written to byte 2
     * or 9 and the pair is sent.
     */
    private void setMixChA(int ch, String type, Object v)
    {
        int val = ((Integer) v).intValue();
        val = DensiteByteParser.getNewIntVal(type,val, mix_aCh_HD[ch], 0,vidChnMax);
        if (val == Integer.MAX_VALUE) return;


        //read the byte structure corresponding to pair
        byte[] m = audMixer_Bytes[ch/2];
        int idxByte = (ch%2==0)? 2:9;
        m[idxByte] = (byte) val;
        sendAudMixerCommand(ch/2,XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS[ch]);

       }

    /**
     * Reflective entry points for the B channel per channel 0-39.
     */
    public void setMixChB_0(String type, Object val){ setMixChB(0,type,val);}
    public void setMixChB_1(String type, Object val){ setMixChB(1,type,val);}
    public void setMixChB_2(String type, Object val){ setMixChB(2,type,val);}
    public void setMixChB_3(String type, Object val){ setMixChB(3,type,val);}
    public void setMixChB_4(String type, Object val){ setMixChB(4,type,val);}
    public void setMixChB_5(String type, Object val){ setMixChB(5,type,val);}
    public void setMixChB_6(String type, Object val){ setMixChB(6,type,val);}
    public void setMixChB_7(String type, Object val){ setMixChB(7,type,val);}
    public void setMixChB_8(String type, Object val){ setMixChB(8,type,val);}
    public void setMixChB_9(String type, Object val){ setMixChB(9,type,val);}
    public void setMixChB_10(String type, Object val){ setMixChB(10,type,val);}
    public void setMixChB_11(String type, Object val){ setMixChB(11,type,val);}
    public void setMixChB_12(String type, Object val){ setMixChB(12,type,val);}
    public void setMixChB_13(String type, Object val){ setMixChB(13,type,val);}
    public void setMixChB_14(String type, Object val){ setMixChB(14,type,val);}
    public void setMixChB_15(String type, Object val){ setMixChB(15,type,val);}
    public void setMixChB_16(String type, Object val){ setMixChB(16,type,val);}
    public void setMixChB_17(String type, Object val){ setMixChB(17,type,val);}
    public void setMixChB_18(String type, Object val){ setMixChB(18,type,val);}
    public void setMixChB_19(String type, Object val){ setMixChB(19,type,val);}
    public void setMixChB_20(String type, Object val){ setMixChB(20,type,val);}
    public void setMixChB_21(String type, Object val){ setMixChB(21,type,val);}
    public void setMixChB_22(String type, Object val){ setMixChB(22,type,val);}
    public void setMixChB_23(String type, Object val){ setMixChB(23,type,val);}
    public void setMixChB_24(String type, Object val){ setMixChB(24,type,val);}
    public void setMixChB_25(String type, Object val){ setMixChB(25,type,val);}
    public void setMixChB_26(String type, Object val){ setMixChB(26,type,val);}
    public void setMixChB_27(String type, Object val){ setMixChB(27,type,val);}
    public void setMixChB_28(String type, Object val){ setMixChB(28,type,val);}
    public void setMixChB_29(String type, Object val){ setMixChB(29,type,val);}
    public void setMixChB_30(String type, Object val){ setMixChB(30,type,val);}
    public void setMixChB_31(String type, Object val){ setMixChB(31,type,val);}
    public void setMixChB_32(String type, Object val){ setMixChB(32,type,val);}
    public void setMixChB_33(String type, Object val){ setMixChB(33,type,val);}
    public void setMixChB_34(String type, Object val){ setMixChB(34,type,val);}
    public void setMixChB_35(String type, Object val){ setMixChB(35,type,val);}
    public void setMixChB_36(String type, Object val){ setMixChB(36,type,val);}
    public void setMixChB_37(String type, Object val){ setMixChB(37,type,val);}
    public void setMixChB_38(String type, Object val){ setMixChB(38,type,val);}
    public void setMixChB_39(String type, Object val){ setMixChB(39,type,val);}


    /**
     * Same as setMixChA on the B channel byte 5 or 12.
     */
    private void setMixChB(int ch, String type, Object v)
    {
        int val = ((Integer) v).intValue();
        val = DensiteByteParser.getNewIntVal(type,val, mix_bCh_HD[ch], 0,vidChnMax);
        if (val == Integer.MAX_VALUE) return;


        //read the byte structure corresponding to pair
        byte[] m = audMixer_Bytes[ch/2];
        int idxByte = (ch%2==0)? 5:12;
        m[idxByte] = (byte) val;
        sendAudMixerCommand(ch/2,XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS[ch]);

       }

    //convert a src type value to the hardware source, possibly including a channel correction
    private byte[] getMixerSrcHardValue(int src,int ch)
    {
        // Maps a source choice and channel to a {source, channel} byte pair by srcType; srcType 0
        // or any unlisted value gives source 0 with the channel unchanged.
        int retSrc = 0;
        int retCH = ch;

        //for A1 but not A2
        if (srcType==1)
        {
            // srcType 1: any nonzero source becomes 1, the channel is kept.
            retSrc = (src==0) ? 0:1;
        }
        //only for 2 channel ports
        else if (srcType==2)
        {
            // srcType 2: nonzero source becomes 1; source 1 folds channels above 7 down by 8 and
            // source 2 lifts channels below 8 by 8, e.g. src 2, ch 3 gives {1, 11}.
            retSrc = (src==0) ? 0:1;

            //adjust source channel
            if (src==1 && ch>7) retCH = ch-8;
            if (src==2 && ch<8) retCH = ch+8;

        }
        //for A1 and A2
        else if (srcType==3)
        {
            // srcType 3: the source goes through checkRange with 0 and 2; a nonzero source with a
            // channel above 8 has 8 subtracted, e.g. src 1, ch 10 gives channel 2.
            retSrc = MTDensiteService_115.checkRange(src,0,2);

            //possible channel correction
            if (src != 0 && ch>8)
            {
                retCH = ch-8;
            }
        }
        //only for 2 channel port: A1/esb or A2/amx
        else if (srcType==4)
        {
            //adjust source
            if (src==1 || src==2)
            {
                // srcType 4: sources 1 and 2 become 1, above 2 become 2; sources 1 and 3 fold
                // channels above 7 down by 8 and source 2 lifts channels below 8, e.g. src 3, ch 9
                // gives {2, 1}.
                retSrc = 1;
            }
            else if (src>2)
            {
                retSrc=2;
            }

            //adjust source channel
            if ((src==1 || src==3) && ch>7)
            {
                retCH=ch-8;
            }
            if (src==2 && ch<8)
            {
                retCH=ch+8;
            }
        }
        //only for 3 channel port: A1/esb or A2/amx + 3
        else if (srcType==5)
        {
            //adjust source
            if (src>1)
            {
                // srcType 5: sources above 1 become 2 while source 1 stays 0; sources 1 and 2 fold
                // channels above 7 down and source 3 lifts channels below 8.
                retSrc=2;
            }

            //adjust source channel
            if ((src==1 || src==2) && ch>7)
            {
                retCH=ch-8;
            }
            if (src==3 && ch<8)
            {
                retCH=ch+8;
            }
        }
        //only for 3 channel port: A1/esb + 1 or A2/amx + 2
        else if (srcType==6)
        {
            //adjust source
            if (src>2)
            {
                // srcType 6: sources 1-2 become 1, above 2 become 2; sources 1 and 3 fold channels
                // above 7 down, sources 2 and 4 lift channels below 8, e.g. src 4, ch 5 gives {2,
                // 13}.
                retSrc=2;
            }
            else if (src>0)
            {
                retSrc=1;
            }

            //adjust source channel
            if ((src==1 || src==3) && ch>7)
            {
                retCH=ch-8;
            }
            if ((src==2 || src==4) && ch<8)
            {
                retCH=ch+8;
            }

        }
        // Both values are narrowed to bytes.
        return new byte[]{(byte) retSrc, (byte) retCH};
    }


    /**
     * A level requests go to the channel's fader object, not to the block; this class is its
     * listener, and the byte is written only when setParameterValue reaches setAudioMixerLevelA.
     */
    public void setMixLevelA_0(String type, Object val){ mix_aLevelParameters[0].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_1(String type, Object val){ mix_aLevelParameters[1].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_2(String type, Object val){ mix_aLevelParameters[2].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_3(String type, Object val){ mix_aLevelParameters[3].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_4(String type, Object val){ mix_aLevelParameters[4].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_5(String type, Object val){ mix_aLevelParameters[5].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_6(String type, Object val){ mix_aLevelParameters[6].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_7(String type, Object val){ mix_aLevelParameters[7].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_8(String type, Object val){ mix_aLevelParameters[8].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_9(String type, Object val){ mix_aLevelParameters[9].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_10(String type, Object val){ mix_aLevelParameters[10].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_11(String type, Object val){ mix_aLevelParameters[11].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_12(String type, Object val){ mix_aLevelParameters[12].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_13(String type, Object val){ mix_aLevelParameters[13].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_14(String type, Object val){ mix_aLevelParameters[14].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_15(String type, Object val){ mix_aLevelParameters[15].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_16(String type, Object val){ mix_aLevelParameters[16].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_17(String type, Object val){ mix_aLevelParameters[17].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_18(String type, Object val){ mix_aLevelParameters[18].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_19(String type, Object val){ mix_aLevelParameters[19].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_20(String type, Object val){ mix_aLevelParameters[20].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_21(String type, Object val){ mix_aLevelParameters[21].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_22(String type, Object val){ mix_aLevelParameters[22].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_23(String type, Object val){ mix_aLevelParameters[23].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_24(String type, Object val){ mix_aLevelParameters[24].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_25(String type, Object val){ mix_aLevelParameters[25].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_26(String type, Object val){ mix_aLevelParameters[26].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_27(String type, Object val){ mix_aLevelParameters[27].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_28(String type, Object val){ mix_aLevelParameters[28].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_29(String type, Object val){ mix_aLevelParameters[29].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_30(String type, Object val){ mix_aLevelParameters[30].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_31(String type, Object val){ mix_aLevelParameters[31].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_32(String type, Object val){ mix_aLevelParameters[32].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_33(String type, Object val){ mix_aLevelParameters[33].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_34(String type, Object val){ mix_aLevelParameters[34].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_35(String type, Object val){ mix_aLevelParameters[35].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_36(String type, Object val){ mix_aLevelParameters[36].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_37(String type, Object val){ mix_aLevelParameters[37].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_38(String type, Object val){ mix_aLevelParameters[38].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelA_39(String type, Object val){ mix_aLevelParameters[39].setParameterValue(type,((Integer) val).intValue());}


    //make real fader update
    private void setAudioMixerLevelA(int ch, int val)
    {
        // The A fader sits at byte 3 for even channels and 10 for odd ones; val is narrowed to a
        // byte, so 192 is stored as -64 and read back unsigned by processAudioMixer.
        int idx = ch/2;
        if(ch % 2 == 0)
        {
            audMixer_Bytes[idx][3] = (byte) val;
        }
        else
        {
            audMixer_Bytes[idx][10] = (byte) val;
        }
        // Sends the pair with the A level key of this channel.
        sendAudMixerCommand(idx,XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS[ch]);
    }

    /**
     * B level requests go to the B fader objects and come back through setParameterValue to
     * setAudioMixerLevelB.
     */
    public void setMixLevelB_0(String type, Object val){ mix_bLevelParameters[0].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_1(String type, Object val){ mix_bLevelParameters[1].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_2(String type, Object val){ mix_bLevelParameters[2].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_3(String type, Object val){ mix_bLevelParameters[3].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_4(String type, Object val){ mix_bLevelParameters[4].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_5(String type, Object val){ mix_bLevelParameters[5].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_6(String type, Object val){ mix_bLevelParameters[6].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_7(String type, Object val){ mix_bLevelParameters[7].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_8(String type, Object val){ mix_bLevelParameters[8].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_9(String type, Object val){ mix_bLevelParameters[9].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_10(String type, Object val){ mix_bLevelParameters[10].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_11(String type, Object val){ mix_bLevelParameters[11].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_12(String type, Object val){ mix_bLevelParameters[12].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_13(String type, Object val){ mix_bLevelParameters[13].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_14(String type, Object val){ mix_bLevelParameters[14].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_15(String type, Object val){ mix_bLevelParameters[15].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_16(String type, Object val){ mix_bLevelParameters[16].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_17(String type, Object val){ mix_bLevelParameters[17].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_18(String type, Object val){ mix_bLevelParameters[18].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_19(String type, Object val){ mix_bLevelParameters[19].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_20(String type, Object val){ mix_bLevelParameters[20].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_21(String type, Object val){ mix_bLevelParameters[21].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_22(String type, Object val){ mix_bLevelParameters[22].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_23(String type, Object val){ mix_bLevelParameters[23].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_24(String type, Object val){ mix_bLevelParameters[24].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_25(String type, Object val){ mix_bLevelParameters[25].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_26(String type, Object val){ mix_bLevelParameters[26].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_27(String type, Object val){ mix_bLevelParameters[27].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_28(String type, Object val){ mix_bLevelParameters[28].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_29(String type, Object val){ mix_bLevelParameters[29].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_30(String type, Object val){ mix_bLevelParameters[30].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_31(String type, Object val){ mix_bLevelParameters[31].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_32(String type, Object val){ mix_bLevelParameters[32].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_33(String type, Object val){ mix_bLevelParameters[33].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_34(String type, Object val){ mix_bLevelParameters[34].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_35(String type, Object val){ mix_bLevelParameters[35].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_36(String type, Object val){ mix_bLevelParameters[36].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_37(String type, Object val){ mix_bLevelParameters[37].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_38(String type, Object val){ mix_bLevelParameters[38].setParameterValue(type,((Integer) val).intValue());}
    public void setMixLevelB_39(String type, Object val){ mix_bLevelParameters[39].setParameterValue(type,((Integer) val).intValue());}



    //make real fader update
    private void setAudioMixerLevelB(int ch, int val)
    {
        // The B fader sits at byte 6 for even channels and 13 for odd ones.
        int idx = ch/2;
        if(ch % 2 == 0)
        {
            audMixer_Bytes[idx][6] = (byte) val;
        }
        else
        {
            audMixer_Bytes[idx][13] = (byte) val;
        }
        sendAudMixerCommand(idx,XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS[ch]);
    }



    /**
     * Reflective entry points for swap per pair 0-19.
     */
    public void setMixSwap_0(String type, Object val) { setMixSwap(0,type,((Integer) val).intValue());}
    public void setMixSwap_1(String type, Object val) { setMixSwap(1,type,((Integer) val).intValue());}
    public void setMixSwap_2(String type, Object val) { setMixSwap(2,type,((Integer) val).intValue());}
    public void setMixSwap_3(String type, Object val) { setMixSwap(3,type,((Integer) val).intValue());}
    public void setMixSwap_4(String type, Object val) { setMixSwap(4,type,((Integer) val).intValue());}
    public void setMixSwap_5(String type, Object val) { setMixSwap(5,type,((Integer) val).intValue());}
    public void setMixSwap_6(String type, Object val) { setMixSwap(6,type,((Integer) val).intValue());}
    public void setMixSwap_7(String type, Object val) { setMixSwap(7,type,((Integer) val).intValue());}
    public void setMixSwap_8(String type, Object val) { setMixSwap(8,type,((Integer) val).intValue());}
    public void setMixSwap_9(String type, Object val) { setMixSwap(9,type,((Integer) val).intValue());}
    public void setMixSwap_10(String type, Object val) { setMixSwap(10,type,((Integer) val).intValue());}
    public void setMixSwap_11(String type, Object val) { setMixSwap(11,type,((Integer) val).intValue());}
    public void setMixSwap_12(String type, Object val) { setMixSwap(12,type,((Integer) val).intValue());}
    public void setMixSwap_13(String type, Object val) { setMixSwap(13,type,((Integer) val).intValue());}
    public void setMixSwap_14(String type, Object val) { setMixSwap(14,type,((Integer) val).intValue());}
    public void setMixSwap_15(String type, Object val) { setMixSwap(15,type,((Integer) val).intValue());}
    public void setMixSwap_16(String type, Object val) { setMixSwap(16,type,((Integer) val).intValue());}
    public void setMixSwap_17(String type, Object val) { setMixSwap(17,type,((Integer) val).intValue());}
    public void setMixSwap_18(String type, Object val) { setMixSwap(18,type,((Integer) val).intValue());}
    public void setMixSwap_19(String type, Object val) { setMixSwap(19,type,((Integer) val).intValue());}

    private void setMixSwap(int idx, String type, int val)
    {
    	// Swap is per pair, bounded to 0..1 against the cached flag.
    	val = DensiteByteParser.getNewIntVal(type,val, mix_Swap[idx], 0,1);
        if (val == Integer.MAX_VALUE) return;

        //check for pair and modify header byte
        audMixer_Bytes[idx][0] = DensiteByteParser.insertBitInByte(audMixer_Bytes[idx][0],val,4);
        // insertBitInByte gets position 4 of header byte 0, the bit processAudioMixer reads as
        // swap, and the pair is sent.
        sendAudMixerCommand(idx,IC_StringKeys.MIXER_SWAP_KEYS[idx]);
    }

    /**take care of sending out command
    *
    */

    private void sendAudMixerCommand(int pair, String key)
    {
        // Frames the pair's stored block after a three-byte header and hands it to
        // owner.setCommand with the caller's key. AES pairs 8-11 use 0x10 0x8D and pair-8 in 17
        // bytes; pairs 0-7 and 12-19 use 0x10 0x8A, pair or pair-12, and a trailing system byte.
        // E.g. pair 13 gives msg[2]=1 and msg[17]=1.
        byte[] msg;

        //AES mixer pairs 8 to 11
        if (pair >= 8 && pair <= 11)
        {
            msg = new byte[17];

            //scc
            msg[0] = 0x10;

            //scc
            msg[1] = (byte) 0x8D;

            //pair number
            msg[2] = (byte) (pair-8);
        }
        else
        {
            msg = new byte[18];

            //scc
            msg[0] = 0x10;

            //scc
            msg[1] = (byte) 0x8A;

            //pair number
            msg[2] = (byte) ((pair<8)? pair:pair-12);

            //SYS2 or SYS3
            msg[17] = (byte) ((pair<8)? 0:1);

        }

        //copy audio mixer bytes
        int ctr;
        // Block bytes fill msg[3..16]; in the 18-byte form msg[17] remains the system byte.
        for (ctr=0;ctr<audMixer_Bytes[pair].length;ctr++)
        {
            msg[ctr + 3] = audMixer_Bytes[pair][ctr];
        }

        if (pair >= 8 && pair <= 11)
        {
            // The command id repeats the two header bytes, 0x10 and 0x8D; the else branch does the
            // same with 0x8A.
            owner.setCommand(0x108D,msg,key,false);
        }
        else
        {
            owner.setCommand(0x108A,msg,key,false);
        }
    }

    /**
     * Reflective entry points for the shuffler of pairs 0-7.
     */
    public void setShuffler_0(String type, Object val) { setShuffler(0,type,((Integer) val).intValue());}
    public void setShuffler_1(String type, Object val) { setShuffler(1,type,((Integer) val).intValue());}
    public void setShuffler_2(String type, Object val) { setShuffler(2,type,((Integer) val).intValue());}
    public void setShuffler_3(String type, Object val) { setShuffler(3,type,((Integer) val).intValue());}
    public void setShuffler_4(String type, Object val) { setShuffler(4,type,((Integer) val).intValue());}
    public void setShuffler_5(String type, Object val) { setShuffler(5,type,((Integer) val).intValue());}
    public void setShuffler_6(String type, Object val) { setShuffler(6,type,((Integer) val).intValue());}
    public void setShuffler_7(String type, Object val) { setShuffler(7,type,((Integer) val).intValue());}

    /**
     * Derives the pair's shuffler state from caches. State 0 or 1 needs both channels in mode 3, A
     * channels 2*pair and 2*pair+1, B channels 16 higher, and one source's faders at 192 with the
     * other's at 0. The same routing in dual modes 4/5 gives 2, anything else 3. E.g. pair 2
     * expects A channels 4, 5 and B channels 20, 21.
     */
    private void checkShuffler(int pair, Map exMap)
    {
        // Only pairs 0-7 have a shuffler; AES and second-system pairs return here.
        if (pair < 0 || pair > 7) return;

        //for tracking left and right channel
        int ctr;

        //index of 2 channels in a pair
        int[] idx = new int[2];

        //for mode information
        int[] modes = new int[2];

        //mixer group channels A and B
        int[] chManA = new int[2];
        int[] chManB = new int[2];

        //source channel A and B
        int[] chA = new int[2];
        int[] chB = new int[2];

        //source fader A and B
        int[] gainA = new int[2];
        int[] gainB = new int[2];

        //final shuffler setting
        int shuffler = 3;

        //fill in data
        for(ctr=0;ctr<2;ctr++)
        {
            //dependent index of channels in a pair
            idx[ctr] = 2*pair + ctr;

            modes[ctr] = mix_mode_HD[idx[ctr]];

            //0,1
            chManA[ctr] = 2*pair + ctr;

            //16,17
            chManB[ctr] = chManA[ctr] + 16;

            chA[ctr] = mix_aCh_HD[idx[ctr]];
            chB[ctr] = mix_bCh_HD[idx[ctr]];
            // Fader values come from the fader objects' getValue, not from the block bytes.
            gainA[ctr] = mix_aLevelParameters[idx[ctr]].getValue();
            gainB[ctr] = mix_bLevelParameters[idx[ctr]].getValue();
        }

        //get parameter info and make sure default automatic text is ok
        MTParameter p = (MTParameter) owner.getParameters().get(XVP1801_0073Interface.AUD_MIXER_SHUFFLER_I[pair]);
        // The Auto label (choice 2) is reset and the info parameter put into exMap on every call,
        // before the checks that may append a source label, so an earlier suffix never stays.
        MTChoiceInfo info = (MTChoiceInfo) p.getValue();

        //use default text of the auto choice
        info.choices[2].label = "Auto";

        exMap.put(XVP1801_0073Interface.AUD_MIXER_SHUFFLER_I[pair],p);

        //where possible check channel assignments
        if (modes[0]==3 && modes[1] == 3)
        {
            if (chA[0] == chManA[0] && chA[1]==chManA[1]
                && chB[0] == chManB[0] && chB[1]==chManB[1])
            {
                 // Exact values are required: A faders of 192 and 191 leave the state at 3.
                 if (gainA[0]==192 && gainA[1]==192
                     && gainB[0]==0 && gainB[1]==0)
                 {
                     //only source A at full level
                    shuffler = 0;
                 }
                 else if (gainA[0]==0 && gainA[1]==0
                     && gainB[0]==192 && gainB[1]==192)
                 {
                     //only source B at full level
                    shuffler = 1;
                 }
            }
        }
        //additional check for dual modes
        else if (modes[0]==4 && modes[1] == 5)
        {
            if (chA[0] == chManA[0] && chA[1]==chManA[1]
                && chB[0] == chManB[0] && chB[1]==chManB[1])
            {
                 if (gainA[0]==192 && gainA[1]==192
                     && gainB[0]==0 && gainB[1]==0)
                 {
                     //auto with source A at full level
                    shuffler = 2;
                    // In dual mode both fader patterns report state 2, told apart only by the
                    // label taken from choice 0 or choice 1.
                    info.choices[2].label = "Auto (" + info.choices[0].label + ")";
                 }
                 else if (gainA[0]==0 && gainA[1]==0
                     && gainB[0]==192 && gainB[1]==192)
                 {
                     //auto with source B at full level
                    shuffler = 2;
                    info.choices[2].label = "Auto (" + info.choices[1].label + ")";
                 }
            }
        }

        // Published only on change.
        if (mixerShuffler[pair] != shuffler)
        {
            mixerShuffler[pair] = shuffler;
            exMap.put(XVP1801_0073Interface.AUD_MIXER_SHUFFLER[pair],ServiceConstants.IntegerParams[shuffler]);
        }
    }

    /**
     * Sends a ready-made SYS1 block for pair idx (0-7) that checkShuffler would read back as the
     * requested state: mode 3 for states 0 and 1, header 35 (3|32, the dual flag) for state 2;
     * sources 0, A channels 2*idx and 2*idx+1, B channels 16 higher, faders 192 or 0 by state.
     * State 3 sends nothing.
     */
    private void setShuffler(int idx, String type, int val)
    {
        val = DensiteByteParser.getNewIntVal(type,val, mixerShuffler[idx], 0,3);
        if (val == Integer.MAX_VALUE) return;

        //value 3 sends nothing
        if (val == 3) return;

        // Channel numbers checkShuffler expects, e.g. idx 3 gives A channels 6, 7 and B channels
        // 22, 23.
        int[] chManA = new int[2];
        int[] chManB = new int[2];

        //0,1
        chManA[0] = 2*idx;
        chManA[1] = 2*idx + 1;

        //16,17
        chManB[0] = chManA[0] + 16;
        chManB[1] = chManA[1] + 16;

        //construct msg
        byte[] msg = new byte[18];

        //scc
        msg[0] = 0x10;

        //scc
        msg[1] = (byte) 0x8A;

        //pair number
        msg[2] = (byte) idx;

        //write to SYS1
        msg[17] = 0;

        // Message bytes 3-9 are the even channel's block bytes 0-6 and bytes 10-16 the odd
        // channel's bytes 7-13. Headers carry mute 0 and swap 0, so applying a state clears both.
        switch(val)
        {
            case 0: //source A at full level

                //mode A
                msg[3]=3;

                //mode B
                msg[10]=3;

                //internal audio
                msg[4]= 0;

                //internal audio
                msg[11]= 0;

                //channel A
                msg[5] = (byte) chManA[0];

                //channel A
                msg[12] = (byte) chManA[1];

                //fader A
                msg[6] = (byte) 192;

                //fader A
                msg[13] = (byte) 192;

                //source B: internal audio
                msg[7] = 0;

                //source B: internal audio
                msg[14] = 0;

                //channel B
                msg[8] = (byte) chManB[0];

                //channel B
                msg[15] = (byte) chManB[1];

                //fader B
                msg[9] = 0;

                //fader B
                msg[16] = 0;

                // Sent with key "Mixer"; audMixer_Bytes is not updated, so later setters resend
                // the previous block contents until the card's reply is decoded.
                owner.setCommand(0x108A,msg,"Mixer",false);

                break;

            // Mirror of state 0 with the fader values exchanged between A and B.
            case 1: //source B at full level

                //mode A
                msg[3]=3;

                //mode B
                msg[10]=3;

                //internal audio
                msg[4]= 0;

                //internal audio
                msg[11]= 0;

                //channel A
                msg[5] = (byte) chManA[0];

                //channel A
                msg[12] = (byte) chManA[1];

                //fader A
                msg[6] = (byte) 0;

                //fader A
                msg[13] = (byte) 0;

                //source B: internal audio
                msg[7] = 0;

                //source B: internal audio
                msg[14] = 0;

                //channel B
                msg[8] = (byte) chManB[0];

                //channel B
                msg[15] = (byte) chManB[1];

                //fader B
                msg[9] = (byte) 192;

                //fader B
                msg[16] = (byte) 192;

                owner.setCommand(0x108A,msg,"Mixer",false);

                break;

            // Header 35 decodes with the dual flag, so checkShuffler sees modes 4 and 5 and, with
            // A faders at 192, reports state 2.
            case 2: //dual mode with source A at full level

                //mode A
                msg[3]=35;

                //mode B
                msg[10]=35;

                //internal audio
                msg[4]= 0;

                //internal audio
                msg[11]= 0;

                //channel A
                msg[5] = (byte) chManA[0];

                //channel A
                msg[12] = (byte) chManA[1];

                //fader A
                msg[6] = (byte) 192;

                //fader A
                msg[13] = (byte) 192;

                //source B: internal audio
                msg[7] = 0;

                //source B: internal audio
                msg[14] = 0;

                //channel B
                msg[8] = (byte) chManB[0];

                //channel B
                msg[15] = (byte) chManB[1];

                //fader B
                msg[9] = 0;

                //fader B
                msg[16] = 0;

                owner.setCommand(0x108A,msg,"Mixer",false);

                break;
        }

    }
}
