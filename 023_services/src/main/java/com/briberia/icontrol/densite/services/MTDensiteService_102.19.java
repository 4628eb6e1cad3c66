package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;

public class MTDensiteService_102 extends MTDensiteCardService2 
    implements   XVP1801_0073Interface,
        MSBRelationInterface,
        RGBGenericProcampListener,
        MTRawDataProducer,
        MSBAdapterParent,
        GenericControlParameterListener,
        AR_ConverterListener,
        MillisCountTimerClient {
    
    /**
     * Mixer state, one row of 14 bytes per channel pair (40 channels, 20 pairs). The even channel
     * uses bytes 0, 3 and 6 and the odd channel bytes 7, 10 and 13, so the whole row is resent
     * when either channel changes.
     */
    private byte[][] audMixer_Bytes = new byte[20][14];
    
    
    /**
     * One entry per mixer channel; -1 until a value is known. setMixMode reads the even partner's
     * entry when an odd channel changes.
     */
    int[] mix_mode_HD = new int[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
            -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    
    int[] mix_mute_HD = new int[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
            -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    
    /**
     * One swap flag per pair, packed into bit 4 of the pair's byte 0.
     */
    int[] mix_Swap = new int[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    
    protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[40] ;
    protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[40] ;
    
    
    /**
     * Audio processor state, one row of 16 bytes per channel pair (16 channels, 8 pairs). The odd
     * channel's fields sit 8 bytes after the even channel's: level 1/9, coarse delay 3-4/11-12,
     * fine delay 5/13.
     */
    private byte[][] audProcBytes = new byte[8][16];
    /**
     * Indexed by pair. When lock_val is 1, a level or coarse-delay change on one channel also
     * moves its partner so that diff_val / diff_coarse stays the same.
     */
    private int[] lock_val = new int[8];
    private int[] diff_val = new int[8];
    private int[] diff_coarse = new int[8];
    
    /**
     * 16 entries, one per channel; the index is the channel and index / 2 is the pair.
     */
    private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
    // Autoinput
    private GenericControlParameterClass parame_inFailDelay;
    private int inSelected = -1;
    private int gpiValue = -1;
    
    
    private GenericControlParameterClass hueParameter;
    private GenericControlParameterClass gOffsetParameter;
    private GenericControlParameterClass bOffsetParameter;
    private GenericControlParameterClass rOffsetParameter;
    private GenericControlParameterClass gammaCorrParameter;
    // time and phase
    private GenericControlParameterClass param_VTiming_SD;
    private GenericControlParameterClass param_HTiming_SD;
    private GenericControlParameterClass param_VTiming_HD;
    private GenericControlParameterClass param_HTiming_HD;
    private int fieldDelay = -1;
    // detail
    private GenericControlParameterClass param_DetEnhancer_H ; // hd
    private GenericControlParameterClass param_DetEnhancer_H_SD ; // sd
    private GenericControlParameterClass param_DetEnhancer_V;
    
    private int input2Mode = -1;
    /**
     * Added to the coarse-delay upper limit and subtracted from every coarse-delay value before it
     * is encoded.
     */
    private int delayCoarseSubstract = 0;
    private GenericControlParameterClass[] dynaProcLimiterTh = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] dynaProcCompTh = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] dynaProcExpTh = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] dynaProcDynaGain = new GenericControlParameterClass[16];
    
    /**
     * Routes a control change to the card. The source is matched by reference, first against the
     * single parameters and then array by array, so a parameter object stored in two places only
     * reaches the first match.
     */
    public void setParameterValue(final GenericControlParameterClass source, int val ) {
        if (parame_inFailDelay == source) {
            // Packs the auto-switch word: bit 0 inSelected, bits 1-2 input2Mode, bits 3-6 the
            // delay, bit 7 gpiValue. For example 1, 2, 5, 1 gives 1 | 4 | 40 | 128 = 173. Each
            // field has to fit its slot or it spills into the next one.
            val = inSelected | input2Mode << 1 | val << 3 | gpiValue << 7;
            setVidInOut(2, val, "dAutoSwitchDelay");
            return;
        } else if (hueParameter == source) {
            setHue(val);
            return;
        } else if (gOffsetParameter == source) {
            setOffset(10, val, "vOffsetG");
            return;
        } else if (bOffsetParameter == source) {
            setOffset(11, val, "vOffsetB");
            return;
        } else if (rOffsetParameter == source) {
            setOffset(12, val, "vOffsetR");
            return;
        } else if (gammaCorrParameter == source) {
            setVideoProc(new byte[]{(byte)val}, 13, "dGammaCorrection");
            return;
        }
        int ch;
        ch = -1;
        
        // Index i is the audio channel. Each loop resets ch to -1 first so a miss falls through to
        // the next group.
        for (int i=0;i<param_AP_LVL.length;i++) {
            if (param_AP_LVL[i] == source) {
                ch = i;
                break;
            }
        }
        if (ch != -1) {
            setAudioProc_Level(ch, val);
            return;
        }
        /* coarse delay */
        ch = -1;
        for (int i=0;i<param_AP_DelayC.length;i++) {
            if (param_AP_DelayC[i] == source) {
                ch = i;
                break;
            }
        }
        if (ch != -1) {
            setAudioProc_DelayC(ch, val);
            return;
        }
        /* fine delay */
        ch = -1;
        for (int i=0;i<param_AP_DelayF.length;i++) {
            if (param_AP_DelayF[i] == source) {
                ch = i;
                break;
            }
        }
        if (ch != -1) {
            setAudioProc_DelayF(ch, val);
            return;
        }
        /* mixer level a*/
        ch = -1;
        for (int i=0;i<mix_aLevelParameters.length;i++) {
            if (mix_aLevelParameters[i] == source) {
                ch = i;
                break;
            }
        }
        if (ch != -1) {
            setAudioMixerLevelA(ch, val);
            return;
        }
        /* mixer level b*/
        ch = -1;
        for (int i=0;i<mix_bLevelParameters.length;i++) {
            if (mix_bLevelParameters[i] == source) {
                ch = i;
                break;
            }
        }
        if (ch != -1) {
            setAudioMixerLevelB(ch, val);
            return;
        }
        // Synchro Timming
        if (source == param_VTiming_HD) {
            // All four timing values go out in one message, so changing one resends the others
            // from their current parameters. Every timing parameter must therefore be set. HD
            // vertical is sent minus 16 and SD vertical minus 8, so a control value of 16 (HD) or
            // 8 (SD) is sent as 0.
            setTimingMsg(val -16 , param_HTiming_HD.getValue(), param_VTiming_SD.getValue() -8 , param_HTiming_SD.getValue(), fieldDelay, "vVTiming_HD");
            
        } else if (source == param_HTiming_HD) {
            setTimingMsg(param_VTiming_HD.getValue()-16, val, param_VTiming_SD.getValue() -8, param_HTiming_SD.getValue(), fieldDelay, "vHTiming_HD");
            
            
        } else  if (source == param_VTiming_SD) {
            setTimingMsg(param_VTiming_HD.getValue()-16, param_HTiming_HD.getValue(), val - 8, param_HTiming_SD.getValue(), fieldDelay, "vVTiming_SD");
            
            
        } else if (source == param_HTiming_SD) {
            setTimingMsg(param_VTiming_HD.getValue()-16, param_HTiming_HD.getValue(), param_VTiming_SD.getValue() -8, val, fieldDelay, "vHTiming_SD");
            
        }
        // Detail Enhancer
        else if (source == param_DetEnhancer_H) {
            sendArcMsg(15,val, "vHDetailEnhancerHD");
        } else if (source == param_DetEnhancer_H_SD) {
            sendArcMsg_SD(15, val, "vHDetailEnhancerSD");
            
        } else if (source == param_DetEnhancer_V) {
            // Vertical detail is sent with an offset of 8: a control value of 8 goes out as 0.
            sendArcMsg_SD(16, val - 8, "vVDetailEnhancer");
            
        } else {
            // Dynamic processor thresholds
            ch = -1;
            for (int i=0;i<dynaProcLimiterTh.length;i++) {
                if (dynaProcLimiterTh[i] == source) {
                    ch = i;
                    break;
                }
            }
            if (ch != -1) {
                // Thresholds are sent inverted against a fixed top: limiter 20 - val, compressor
                // 60 - val, expander 80 - val. For example a limiter value of 5 is sent as 15.
                setDynaProcChannel(ch, 2, (byte)(20-val), IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[ch]);
                return;
            }
            ch = -1;
            for (int i=0;i<dynaProcCompTh.length;i++) {
                if (dynaProcCompTh[i] == source) {
                    ch = i;
                    break;
                }
            }
            if (ch != -1) {
                setDynaProcChannel(ch, 5, (byte)(60-val), IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[ch]);
                return;
            }
            ch = -1;
            for (int i=0;i<dynaProcExpTh.length;i++) {
                if (dynaProcExpTh[i] == source) {
                    ch = i;
                    break;
                }
            }
        }
        // Also reached after a timing or detail-enhancer branch. ch is still -1 from the mixer-B
        // search then, so nothing is sent here.
        if (ch != -1) {
            setDynaProcChannel(ch, 7, (byte)(80-val), IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[ch]);
            return;
        }
        ch = -1;
        for (int i=0;i<dynaProcDynaGain.length;i++) {
            if (dynaProcDynaGain[i] == source) {
                ch = i;
                break;
            }
        }
        if (ch != -1) {
            setDynaProcChannel(ch, 9, (byte)val, IC_StringKeys.AUD_DYN_PROC_GAIN[ch]);
            return;
        }
    }
    
    /**
     * AudioProc Level
     */
    private void setAudioProc_Level(int ch, int val) {
        // Lock on: the partner channel is set to val -/+ diff_val and clamped to 0..216. val is
        // then moved so the difference is kept. Only the partner is clamped. Example: diff 10,
        // even channel val 5 gives partner -5, clamped to 0, so val becomes 10.
        if (ch != -1) {
            int pair = ch / 2;
            int oVal = 0;  // level of the other channel of the pair, kept at the locked difference
            if (lock_val[pair]==1) { // lock is on
                if (ch % 2 == 0) {  // if this is first in pair condition, the second will be diff
                    oVal = val - diff_val[pair];
                    if (oVal > 216) {
                        oVal =216;
                        val = oVal + diff_val[pair];
                    }
                    if (oVal < 0) {
                        oVal = 0;
                        val = oVal + diff_val[pair];
                    }
                    audProcBytes[pair][1] = (byte)val;
                    audProcBytes[pair][9] = (byte)oVal;
                } else  {
                    oVal = val + diff_val[pair];
                    if (oVal > 216) {
                        oVal =216;
                        val = oVal - diff_val[pair];
                    }
                    if (oVal < 0) {
                        oVal = 0;
                        val = oVal - diff_val[pair];
                    }
                    audProcBytes[pair][9] = (byte)val;
                    audProcBytes[pair][1] = (byte)oVal;
                }
                // when lock is off
            } else {
                if (ch % 2 == 0) {
                    audProcBytes[pair][1] = (byte)val;
                } else {
                    audProcBytes[pair][9] = (byte)val;
                }
            }
            
            // Sends the whole pair row. The key names the channel that was changed.
            sendAudProcCommand(pair, AUDIO_LVL_KEYS[ch]);
        }
    }
    /**
     * AudioProc Coarse Delay
     */
    private void setAudioProc_DelayC(int ch, int val) {
        if (ch != -1) {
            int pair = ch / 2;
            int oVal = 0;  // delay of the other channel of the pair, kept at the locked difference
            if (lock_val[pair]==1) { // lock is on
                // Upper limit in control units, before the offset is removed.
                final int mx = 2000 + delayCoarseSubstract;
                if (ch % 2 == 0) {  // if this is first in pair condition, the second will be diff
                    // Same clamping as the level, with 0..mx. Example with offset 0: diff 100, odd
                    // channel val 1950 gives partner 2050, clamped to 2000, so val becomes 1900.
                    oVal = val - diff_coarse[pair];
                    if (oVal > mx) {
                        oVal =mx;
                        val = oVal + diff_coarse[pair];
                    }
                    if (oVal < 0) {
                        oVal = 0;
                        val = oVal + diff_coarse[pair];
                    }
                    // remove the coarse delay offset
                    val = val - delayCoarseSubstract;
                    oVal = oVal - delayCoarseSubstract;
                    byte[] xx = DensiteByteParser.set2BytesVal(val);
                    byte[] oxx = DensiteByteParser.set2BytesVal(oVal);
                    audProcBytes[pair][3] = xx[0];
                    audProcBytes[pair][4] = xx[1];
                    audProcBytes[pair][11] = oxx[0];
                    audProcBytes[pair][12] = oxx[1];
                } else  {
                    oVal = val + diff_coarse[pair];
                    if (oVal > mx) {
                        oVal =mx;
                        val = oVal - diff_coarse[pair];
                    }
                    if (oVal < 0) {
                        oVal = 0;
                        val = oVal - diff_coarse[pair];
                    }
                    // remove the coarse delay offset
                    val = val - delayCoarseSubstract;
                    oVal = oVal - delayCoarseSubstract;
                    byte[] xx = DensiteByteParser.set2BytesVal(val);
                    byte[] oxx = DensiteByteParser.set2BytesVal(oVal);
                    // On the odd channel the partner is the even one, so the partner bytes go to
                    // 3-4 and this channel's bytes to 11-12.
                    audProcBytes[pair][3] = oxx[0];
                    audProcBytes[pair][4] = oxx[1];
                    audProcBytes[pair][11] = xx[0];
                    audProcBytes[pair][12] = xx[1];
                }
                // when lock is off
            } else {
                // Lock off: only this channel's bytes change and the partner keeps its stored
                // value.
                val = val -  delayCoarseSubstract;
                if (ch % 2 == 0) {
                    byte[] xx = DensiteByteParser.set2BytesVal(val);
                    audProcBytes[pair][3] = xx[0];
                    audProcBytes[pair][4] = xx[1];
                } else {
                    byte[] xx = DensiteByteParser.set2BytesVal(val);
                    audProcBytes[pair][11] = xx[0];
                    audProcBytes[pair][12] = xx[1];
                }
            }
            
            sendAudProcCommand(pair, AUDIO_DLY_C_KEYS[ch]);
        }
    }
    /**
     * AudioProc Fine Delay
     */
    private void setAudioProc_DelayF(int ch, int val) {
        if (ch != -1) {
            int pair = ch / 2;
            if (ch % 2 == 0) {
                // Fine delay is sent relative to 100 as a signed byte. For example 90 is stored as
                // -10 and 100 as 0. The lock is not applied to fine delay.
                audProcBytes[pair][5] = (byte)(val - 100);
            } else {
                audProcBytes[pair][13] = (byte)(val - 100);
            }
            sendAudProcCommand(pair, AUDIO_DLY_F_KEYS[ch]);
        }
    }
    
    /**
     * One entry point per mixer channel, each with a fixed index. val must be an Integer. Anything
     * else fails the cast, and null fails the unboxing.
     */
    public void setMixMode_0(final String type,final Object val) {
        setMixMode(0, type, ((Integer)val).intValue());
    }
    
    public void setMixMode_1(final String type,final Object val) {
        setMixMode(1, type, ((Integer)val).intValue());
    }
    public void setMixMode_2(final String type,final Object val) {
        setMixMode(2, type, ((Integer)val).intValue());
    }
    public void setMixMode_3(final String type,final Object val) {
        setMixMode(3, type, ((Integer)val).intValue());
    }
    public void setMixMode_4(final String type,final Object val) {
        setMixMode(4, type, ((Integer)val).intValue());
    }
    public void setMixMode_5(final String type,final Object val) {
        setMixMode(5, type, ((Integer)val).intValue());
    }
    public void setMixMode_6(final String type,final Object val) {
        setMixMode(6, type, ((Integer)val).intValue());
    }
    public void setMixMode_7(final String type,final Object val) {
        setMixMode(7, type, ((Integer)val).intValue());
    }
    public void setMixMode_8(final String type,final Object val) {
        setMixMode(8, type, ((Integer)val).intValue());
    }
    public void setMixMode_9(final String type,final Object val) {
        setMixMode(9, type, ((Integer)val).intValue());
    }
    public void setMixMode_10(final String type,final Object val) {
        setMixMode(10, type, ((Integer)val).intValue());
    }
    public void setMixMode_11(final String type,final Object val) {
        setMixMode(11, type, ((Integer)val).intValue());
    }
    public void setMixMode_12(final String type,final Object val) {
        setMixMode(12, type, ((Integer)val).intValue());
    }
    public void setMixMode_13(final String type,final Object val) {
        setMixMode(13, type, ((Integer)val).intValue());
    }
    public void setMixMode_14(final String type,final Object val) {
        setMixMode(14, type, ((Integer)val).intValue());
    }
    public void setMixMode_15(final String type,final Object val) {
        setMixMode(15, type, ((Integer)val).intValue());
    }
    public void setMixMode_16(final String type,final Object val) {
        setMixMode(16, type, ((Integer)val).intValue());
    }
    public void setMixMode_17(final String type,final Object val) {
        setMixMode(17, type, ((Integer)val).intValue());
    }
    public void setMixMode_18(final String type,final Object val) {
        setMixMode(18, type, ((Integer)val).intValue());
    }
    public void setMixMode_19(final String type,final Object val) {
        setMixMode(19, type, ((Integer)val).intValue());
    }
    
    public void setMixMode_20(final String type,final Object val) {
        setMixMode(20, type, ((Integer)val).intValue());
    }
    public void setMixMode_21(final String type,final Object val) {
        setMixMode(21, type, ((Integer)val).intValue());
    }
    public void setMixMode_22(final String type,final Object val) {
        setMixMode(22, type, ((Integer)val).intValue());
    }
    public void setMixMode_23(final String type,final Object val) {
        setMixMode(23, type, ((Integer)val).intValue());
    }
    public void setMixMode_24(final String type,final Object val) {
        setMixMode(24, type, ((Integer)val).intValue());
    }
    public void setMixMode_25(final String type,final Object val) {
        setMixMode(25, type, ((Integer)val).intValue());
    }
    public void setMixMode_26(final String type,final Object val) {
        setMixMode(26, type, ((Integer)val).intValue());
    }
    public void setMixMode_27(final String type,final Object val) {
        setMixMode(27, type, ((Integer)val).intValue());
    }
    public void setMixMode_28(final String type,final Object val) {
        setMixMode(28, type, ((Integer)val).intValue());
    }
    public void setMixMode_29(final String type,final Object val) {
        setMixMode(29, type, ((Integer)val).intValue());
    }
    
    public void setMixMode_30(final String type,final Object val) {
        setMixMode(30, type, ((Integer)val).intValue());
    }
    public void setMixMode_31(final String type,final Object val) {
        setMixMode(31, type, ((Integer)val).intValue());
    }
    public void setMixMode_32(final String type,final Object val) {
        setMixMode(32, type, ((Integer)val).intValue());
    }
    public void setMixMode_33(final String type,final Object val) {
        setMixMode(33, type, ((Integer)val).intValue());
    }
    public void setMixMode_34(final String type,final Object val) {
        setMixMode(34, type, ((Integer)val).intValue());
    }
    public void setMixMode_35(final String type,final Object val) {
        setMixMode(35, type, ((Integer)val).intValue());
    }
    public void setMixMode_36(final String type,final Object val) {
        setMixMode(36, type, ((Integer)val).intValue());
    }
    public void setMixMode_37(final String type,final Object val) {
        setMixMode(37, type, ((Integer)val).intValue());
    }
    public void setMixMode_38(final String type,final Object val) {
        setMixMode(38, type, ((Integer)val).intValue());
    }
    public void setMixMode_39(final String type,final Object val) {
        setMixMode(39, type, ((Integer)val).intValue());
    }
    
    /**
     * getNewIntVal resolves the request against the current mode within 0..4. Integer.MAX_VALUE
     * means there is nothing to apply, and nothing is sent.
     */
    private void setMixMode(int idx, String type, int val) {
        val = DensiteByteParser.getNewIntVal(type, val, this.mix_mode_HD[idx], 0, 4);
        if (val == Integer.MAX_VALUE) {
            return;
        }
        int pair = idx / 2;
        
        // Mode 4 on an odd channel rewrites the even partner's byte 0 to mode 3, keeping the
        // partner's swap and mute bits, unless the partner is already in mode 3.
        if (val == 4 && idx%2==1 && this.mix_mode_HD[idx-1]!=3) {
            this.audMixer_Bytes[pair][0] = (byte) (
                    this.mix_Swap[idx/2]<<4 | this.mix_mute_HD[idx-1] << 3 | 3
                    );
        } else if (val == 2) {
        	// Mode 2 snaps this channel's A level to 180, 186 or 192 and writes it to both of the
        	// channel's level bytes. For example a level of 183 becomes 186, and anything above
        	// 186 becomes 192.
        	int v = this.mix_aLevelParameters[idx].getValue();
            if(v <= 180 ) v = 180;
            else if(v <= 186 ) v = 186;
            else v = 192;
            audMixer_Bytes[pair][idx%2==0?3:10] = (byte)(v);
            audMixer_Bytes[pair][idx%2==0?6:13] = (byte)(v);
        }
        // The even channel's byte 0 carries the pair's swap flag (bit 4) as well as mute (bit 3)
        // and mode. The odd channel's byte 7 carries only mute and mode.
        final int idxByte = idx%2==0?0:7;
        if (idxByte == 0) {
            this.audMixer_Bytes[pair][idxByte] = (byte)(
                    this.mix_Swap[idx/2]<<4 | this.mix_mute_HD[idx] << 3 | val
                    );

        } else {
            this.audMixer_Bytes[pair][idxByte] = (byte)(
                    this.mix_mute_HD[idx] << 3 | val
                    );
        }
        // The key is chosen by pair, not by channel.
        sendAudMixerCommand(pair, AUD_OP_MODE_KEYS[pair]);
    }
    
    /**
     * One entry point per mixer channel, each with a fixed index, with the same Integer
     * requirement on val as setMixMode_0.
     */
    public void setMixMute_0(final String type,final Object val) {
        setMixMute(0, type, ((Integer)val).intValue());
    }
    
    public void setMixMute_1(final String type,final Object val) {
        setMixMute(1, type, ((Integer)val).intValue());
    }
    public void setMixMute_2(final String type,final Object val) {
        setMixMute(2, type, ((Integer)val).intValue());
    }
    public void setMixMute_3(final String type,final Object val) {
        setMixMute(3, type, ((Integer)val).intValue());
    }
    public void setMixMute_4(final String type,final Object val) {
        setMixMute(4, type, ((Integer)val).intValue());
    }
    public void setMixMute_5(final String type,final Object val) {
        setMixMute(5, type, ((Integer)val).intValue());
    }
    public void setMixMute_6(final String type,final Object val) {
        setMixMute(6, type, ((Integer)val).intValue());
    }
    public void setMixMute_7(final String type,final Object val) {
        setMixMute(7, type, ((Integer)val).intValue());
    }
    public void setMixMute_8(final String type,final Object val) {
        setMixMute(8, type, ((Integer)val).intValue());
    }
    public void setMixMute_9(final String type,final Object val) {
        setMixMute(9, type, ((Integer)val).intValue());
    }
    public void setMixMute_10(final String type,final Object val) {
        setMixMute(10, type, ((Integer)val).intValue());
    }
    public void setMixMute_11(final String type,final Object val) {
        setMixMute(11, type, ((Integer)val).intValue());
    }
    public void setMixMute_12(final String type,final Object val) {
        setMixMute(12, type, ((Integer)val).intValue());
    }
    public void setMixMute_13(final String type,final Object val) {
        setMixMute(13, type, ((Integer)val).intValue());
    }
    public void setMixMute_14(final String type,final Object val) {
        setMixMute(14, type, ((Integer)val).intValue());
    }
    public void setMixMute_15(final String type,final Object val) {
        setMixMute(15, type, ((Integer)val).intValue());
    }
    public void setMixMute_16(final String type,final Object val) {
        setMixMute(16, type, ((Integer)val).intValue());
    }
    public void setMixMute_17(final String type,final Object val) {
        setMixMute(17, type, ((Integer)val).intValue());
    }
    public void setMixMute_18(final String type,final Object val) {
        setMixMute(18, type, ((Integer)val).intValue());
    }
    public void setMixMute_19(final String type,final Object val) {
        setMixMute(19, type, ((Integer)val).intValue());
    }
    
    public void setMixMute_20(final String type,final Object val) {
        setMixMute(20, type, ((Integer)val).intValue());
    }
    public void setMixMute_21(final String type,final Object val) {
        setMixMute(21, type, ((Integer)val).intValue());
    }
    public void setMixMute_22(final String type,final Object val) {
        setMixMute(22, type, ((Integer)val).intValue());
    }
    public void setMixMute_23(final String type,final Object val) {
        setMixMute(23, type, ((Integer)val).intValue());
    }
    public void setMixMute_24(final String type,final Object val) {
        setMixMute(24, type, ((Integer)val).intValue());
    }
    public void setMixMute_25(final String type,final Object val) {
        setMixMute(25, type, ((Integer)val).intValue());
    }
    public void setMixMute_26(final String type,final Object val) {
        setMixMute(26, type, ((Integer)val).intValue());
    }
    public void setMixMute_27(final String type,final Object val) {
        setMixMute(27, type, ((Integer)val).intValue());
    }
    public void setMixMute_28(final String type,final Object val) {
        setMixMute(28, type, ((Integer)val).intValue());
    }
    public void setMixMute_29(final String type,final Object val) {
        setMixMute(29, type, ((Integer)val).intValue());
    }
    
    public void setMixMute_30(final String type,final Object val) {
        setMixMute(30, type, ((Integer)val).intValue());
    }
    public void setMixMute_31(final String type,final Object val) {
        setMixMute(31, type, ((Integer)val).intValue());
    }
    public void setMixMute_32(final String type,final Object val) {
        setMixMute(32, type, ((Integer)val).intValue());
    }
    public void setMixMute_33(final String type,final Object val) {
        setMixMute(33, type, ((Integer)val).intValue());
    }
    public void setMixMute_34(final String type,final Object val) {
        setMixMute(34, type, ((Integer)val).intValue());
    }
    public void setMixMute_35(final String type,final Object val) {
        setMixMute(35, type, ((Integer)val).intValue());
    }
    public void setMixMute_36(final String type,final Object val) {
        setMixMute(36, type, ((Integer)val).intValue());
    }
    public void setMixMute_37(final String type,final Object val) {
        setMixMute(37, type, ((Integer)val).intValue());
    }
    public void setMixMute_38(final String type,final Object val) {
        setMixMute(38, type, ((Integer)val).intValue());
    }
    public void setMixMute_39(final String type,final Object val) {
        setMixMute(39, type, ((Integer)val).intValue());
    }
    
    
    
}
