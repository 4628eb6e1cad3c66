package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Map;

/**
 * This class decodes the card's status bytes into named parameters, reporting a value only when it
 * differs from the cached one. Setters convert choice indexes back to device byte codes. Caches
 * start at -1 so the first parse always reports.
 */
public class MTDensiteService_90 extends MTDensiteCardService2 implements IRD3801_0089Interface,
        GenericControlParameterListener, RGBGenericProcampListener,
        MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent {

    private DensiteGPISupportedAlarm logID_Test;
    private int optDolbyE = -1;
    /**
     * The buffer is empty until status bytes arrive. Most parse methods index up to byte 286
     * without a length check; only the frame delay check tests the length.
     */
    private byte[] allBytes = new byte[0];
    private GenericControlParameterClass hueParameter;
    private GenericControlParameterClass blackLevelParam;
    private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[7];
    private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[7];
    /**
     * -1 means the status is not yet known. Frame delay, VITC line and AFD parsing wait until it
     * is set.
     */
    private int input_status = -1;
    private int output_status = -1;
    private boolean initDone;
    private SDI_MSBAdapter msbAdapter;

    private void parse_I_HUE_CORRECTION(Map exMap) {
        // The parsed two-byte value is shifted up by 180 before hueParameter maps it, so a parsed
        // value of -30 becomes 150 and a parsed 0 becomes 180.
        int val = DensiteByteParser.get2BytesVal(allBytes[136], allBytes[137]) + 180;
        val = hueParameter.getParameterValue(val);
        // Integer.MAX_VALUE from getParameterValue means nothing is reported for this pass.
        if (val != Integer.MAX_VALUE) {
            exMap.put("vHue", new MTParameter(new Integer(val), 1, 
                                true, 1));
        }
    }
    
    private void parse_I_BRIGHTNESS_ADJ(Map exMap) {
        // The byte is read signed, so it spans -128..127 and the sum spans -28..227; a raw byte of
        // -20 becomes 80.
        int val = allBytes[140] + 100;
        val = blackLevelParam.getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            exMap.put("vSetup", new MTParameter(new Integer(val), 1, 
                                true, 1));
        }
    }
    
    private int[] aud_ch_src = new int[16];
    /**
     * Only channels whose source changed are reported. The cache starts at 0, not -1, so a channel
     * whose source is 0 is not reported on the first parse. AUD_SRC needs at least 16 keys.
     */
    private void parse_I_AUD_CHANNEL_0_SRC(Map exMap) {
    	for(int i = 0; i < aud_ch_src.length; i++) {		//for 16 iterations
            int val = checkRange(allBytes[144 + i], 0, 6);
            if (aud_ch_src[i] != val) {
                aud_ch_src[i] = val;
                exMap.put(AUD_SRC[i], ServiceConstants.IntegerParams[val]);
            }
        }
    }
    

    
    private void parse_I_AUD_CHANNEL_0_DELAY(Map exMap) {
    	for(int i = 0; i < 6; i++) {					//for 6 iterations
            // Each channel takes a 4-byte slot and only its first two bytes are read: channel 0
            // uses 160..161 and channel 5 uses 180..181.
            int idx = 160 + i * 4;
            int val = DensiteByteParser.get2BytesVal(allBytes[idx], allBytes[idx + 1]);
            val = audFixedDelayCoarseParameters[i].getParameterValue(val);
            if (val != Integer.MAX_VALUE) {
                exMap.put(AUDIO_DLY_C_KEYS[i], new MTParameter(new Integer(val), 1, 
                                                true, 1));
            }
        }
    }
    
    private void parse_I_AUD_CHANNEL_0_GAIN(Map exMap) {
    	for(int i = 0; i < 6; i++) {					//for 6 iterations
            // This uses the same 4-byte stride as the delays: channel 0 uses 184..185 and channel
            // 5 uses 204..205.
            int idx = 184 + i * 4;
            int val = DensiteByteParser.get2BytesVal(allBytes[idx], allBytes[idx + 1]);
            val = audLevelsParameters[i].getParameterValue(val);
            if (val != Integer.MAX_VALUE) {
                exMap.put(AUDIO_LVL_KEYS[i], new MTParameter(new Integer(val), 1, 
                                        true, 1));
            }
        }
    }
    
    private int aud_out_channel = -1;
    private void parse_I_AUD_OUT_CHANNELS(Map exMap) {
        int val = checkRange(allBytes[208], 0, 100);
        if (aud_out_channel != val) {
            aud_out_channel = val;
            exMap.put("aAudOutChanCount", ServiceConstants.IntegerParams[val]);
        }
    }
    
    private int[] aud_mix_levels = new int[3];
    private void parse_I_AUD_MIX_LEVELS(Map exMap) {
        // The three down-mix levels come from consecutive bytes 209..211. Each is cached
        // separately so only changed ones are reported.
        int val = checkRange(allBytes[209], 0, 8);
        if (aud_mix_levels[0] != val) {
            aud_mix_levels[0] = val;
            exMap.put("dDnMixCenter", ServiceConstants.IntegerParams[val]);
        }
        val = checkRange(allBytes[210], 0, 8);
        if (aud_mix_levels[1] != val) {
            aud_mix_levels[1] = val;
            exMap.put("dDnMixSurround", ServiceConstants.IntegerParams[val]);
        }
        val = checkRange(allBytes[211], 0, 8);
        if (aud_mix_levels[2] != val) {
            aud_mix_levels[2] = val;
            exMap.put("dDnMixLFE", ServiceConstants.IntegerParams[val]);
        }
    }
    
    private void parse_I_ETH_ASI_OUT_PROG_SEL(Map exMap) {
    }
    
    private int err_mode = -1;
    private void parse_I_ERR_MODE(Map exMap) {
        // The device stores 1..2 and the choice list is 0..1. setFreezeType adds the 1 back, while
        // err_mode keeps the device value.
        int val = checkRange(allBytes[216], 1, 2);
        if (err_mode != val) {
            err_mode = val;
            exMap.put("vFrzType", ServiceConstants.IntegerParams[val - 1]);
        }
    }

    private void setFreezeType(String type, Object val) {
        // The choice index is sent as device code 1..2.
        setGenericParameter(type, ((Integer)val).intValue() + 1, err_mode, 2, "vFrzType", 42);
    }
    
    private int default_out_format = -1;
    private void parse_I_DEFAULT_OUT_FORMAT(Map exMap) {
        int val = checkRange(allBytes[217], 0, 11);
        // device codes above 7 skip two values; then shift to a zero-based choice index
        if (val > 7) {
            // Device code 11 becomes choice 8, and code 8 becomes choice 5.
            val = val - 2;
        }
        val = val - 1;
        if (default_out_format != val) {
            default_out_format = val;
            exMap.put("vOutFormat", ServiceConstants.IntegerParams[val]);
        }
    }
    
    private int analog_cvbs_mode = -1;
    private void parse_I_ANALOG_CVBS_MODE(Map exMap) {
        int val = checkRange(allBytes[218], 0, 4);
        if (analog_cvbs_mode != val) {
            analog_cvbs_mode = val;
            exMap.put("dAnalogCVBSMode", ServiceConstants.IntegerParams[val]);
        }
    }
    
    private void parse_I_ALARM_CONFIG(Map exMap) {
    }
    
    private void parse_I_TABLE_VER(Map exMap) {
    }
    
    private int aspect169To43 = -1;
    private void parse_I_169TO43_CONVERTION(Map exMap) {
        int val = checkRange(allBytes[252], 0, 5);
        if (aspect169To43 != val) {
            aspect169To43 = val;
            exMap.put("dAspectConv169To43", ServiceConstants.IntegerParams[val]);
        }
    }
    
    private GenericControlParameterClass parame_inFailDelay;
    private void parse_I_FAILOVER_DELAY(Map exMap) {
        int tmp = checkRange(allBytes[253], 0, 15);
        tmp = parame_inFailDelay.getParameterValue(tmp);
        if (tmp != Integer.MAX_VALUE) {
            exMap.put("dFailOver", ServiceConstants.IntegerParams[tmp]);
        }
    }
    
    private int audEmbed = -1;
    private void parse_I_AUD_EMBED(Map exMap) {
        // Only the lowest bit is kept, so the value is always 0 or 1 and indexes a two-entry
        // choice.
        int val = allBytes[254] & 0x01;
        if (audEmbed != val) {
            audEmbed = val;
            exMap.put("aEmbedType", ServiceConstants.IntegerParams[val]);
        }
    }
    
    private int frameDelay = -1;
    private void parse_I_FRAME_DELAY(Map exMap) {
        // The allowed maximum depends on isInterlaced, so nothing is parsed until the input status
        // is known. Shorter status buffers without byte 260 are skipped.
        if (input_status != -1) {
            if (allBytes.length > 260) {
                int val = checkRange(allBytes[260], 0, isInterlaced() ? 1 : 3);
                if (frameDelay != val) {
                    frameDelay = val;
                    exMap.put("dFieldMode", ServiceConstants.IntegerParams[val]);
                }
            }
        }
    }
    
    private void setFrameDelay(String type, Object val) {
        // The maximum must match the one in parse_I_FRAME_DELAY: 1 when interlaced, 3 otherwise.
        setGenericParameter(type, ((Integer) val).intValue(), frameDelay, isInterlaced() ? 1 : 3, "dFieldMode", 52);
    }

    private void setVTiming(String type, Object val) {
        param_VTiming.setParameterValue(type, ((Integer) val).intValue());
    }

    private void setHTiming(String type, Object val) {
        param_HTiming.setParameterValue(type, ((Integer) val).intValue());
    }

    private GenericControlParameterClass param_VTiming;

    private int horizontalTimingMax = -1;
    private GenericControlParameterClass param_HTiming;
    private void parse_I_HORIZ_DELAY(Map exMap) {
        // Byte 256 is the low byte and 257 the high byte; the 0xFF masks stop sign extension.
        // Bytes 0x34, 0x12 give 0x1234 = 4660.
        int tmp = (allBytes[256] & 0xFF);
        tmp = getLittleEndian(tmp, allBytes[257] & 0xFF);
        // The value is clamped only once horizontalTimingMax is known; while it is -1 the raw
        // value passes through.
        if (horizontalTimingMax != -1) {
			tmp = checkRange(tmp, 0, horizontalTimingMax);
		}		
        tmp = param_HTiming.getParameterValue(tmp);
        if (tmp != Integer.MAX_VALUE) {
            exMap.put("vHTiming", new MTParameter(new Integer(tmp), 
                            1, true, 1));
        }    }

    /**
     * Both arguments must already be in 0..255. An unmasked negative b0 would set every high bit
     * of the result.
     */
    static int getLittleEndian(int b0, int b1) {
        return b0 | (b1 << 8);
    }

    /**
     * This is the inverse of getLittleEndian for the low 16 bits. 4660 gives {0x34, 0x12}, and
     * higher bits are dropped.
     */
    static byte[] getBytesLittleEndian(int val) {
        byte[] b = new byte[2]; 
        b[1] = (byte)((val >> 8) & 0xFF);
        b[0] = (byte)(val & 0xFF);
        return b;
    }

    private int test = -1;
    private void parse_I_COLOR_BARS(Map exMap) {
        int val = allBytes[261] & 0x01;
        if (test != val) {
            test = val;
            exMap.put("vTest", ServiceConstants.IntegerParams[val]);
            // The test alarm is raised only when the colour-bar state changes, not on every parse.
            dispatchAlarm(logID_Test, val);
        }
    }
    
    private void setVidTest(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), test, 1, "vTest", 53);
    }
    
    private int vitcLine = -1;
    private void parse_I_DVITC_INS_LINE(Map exMap) {
        // The valid line range depends on is60HzOut, so this waits for the output status. At 60
        // Hz, lines 10..20 become choices 0..10; otherwise lines 7..22 become choices 0..15.
        if (output_status != -1) {
            int val;
            if (is60HzOut()) {
                val = checkRange(allBytes[262], 10, 20) - 10;
            } else {
                val = checkRange(allBytes[262], 7, 22) - 7;
            }
            if (vitcLine != val) {
                vitcLine = val;
                exMap.put("vTCInsertLine", ServiceConstants.IntegerParams[val]);
            }
        }
    }
    
    private void setTCInsertLine(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vitcLine, 0, is60HzOut() ? 11 : 16);
        if (v == Integer.MAX_VALUE) {
			return;
		}
        // The line offset removed while parsing is added back, so choice 3 is sent as line 13 at
        // 60 Hz and as line 10 otherwise.
        v += is60HzOut() ? 10 : 7;
        setOneParameterByteVal("vTCInsertLine", 54, v);
    }

    
    private int vitcDouble = -1;
    private void parse_I_DVITC_DBL_LINE(Map exMap) {
        int val = allBytes[263] & 0x01;
        if (vitcDouble != val) {
            vitcDouble = val;
            exMap.put("dVITCDoubleLine", ServiceConstants.IntegerParams[val]);
        }
    }
    
    private void setDVITCDblLine(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), vitcDouble, 1, "dVITCDoubleLine", 55);
    }
    
    private int tcInsert = -1;
    private void parse_I_TC_EMBED(Map exMap) {
        int val = allBytes[264] & 0x01;
        if (tcInsert != val) {
            tcInsert = val;
            exMap.put("vTCInsert", ServiceConstants.IntegerParams[val]);
        }
    }
    
    private int tcOffset = -1;
    private void parse_I_TC_OFFSET(Map exMap) {
        int val = checkRange(allBytes[265], 0, 21);
        if (tcOffset != val) {
            tcOffset = val;
            exMap.put("vTCOffset", ServiceConstants.IntegerParams[val]);
        }
    }
    
    private void setTCOffset(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), tcOffset, 21, "vTCOffset", 58);
    }
    
    private int dnMixMode = -1;
    private void parse_I_DNMIX_MODE(Map exMap) {
        int val;
        // With the Dolby E option, codes 0..2 are used as they are. Otherwise device codes 1..2
        // become choices 0..1, and setDnmixMode adds 1 back.
        if (optDolbyE == 1) {
            val = checkRange(allBytes[266], 0, 2);
        } else {
            val = checkRange(allBytes[266], 1, 2);
            val = val - 1;
        }
        if (dnMixMode != val) {
            dnMixMode = val;
            exMap.put("aDnMixMode", ServiceConstants.IntegerParams[val]);
        }
    }
    
    private void setDnmixMode(String type, Object val) {
        if (optDolbyE == 1) {
            setGenericParameter(type, ((Integer) val).intValue(), dnMixMode, 2, "aDnMixMode", 59);
        } else {
            int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnMixMode, 0, 1);
            if (v == Integer.MAX_VALUE) {
				return;
			}
            setOneParameterByteVal("aDnMixMode", 59, v + 1);
        }
    }
    
    private void setTCInsert(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), tcInsert, 1, "vTCInsert", 56);
    }
    
    private int protocol_RtpUdp = -1;
    private void parse_I_RTP_UDP(Map exMap) {
        // This flag sits at byte 83, apart from the later run of settings.
        int val = allBytes[83] & 0x01;
        if (protocol_RtpUdp != val) {
            protocol_RtpUdp = val;
            exMap.put("dProtocolRTP_UDP", ServiceConstants.IntegerParams[val]);
        }
    }
    
    private void set_I_RTP_UDP(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), protocol_RtpUdp, 1, "dProtocolRTP_UDP", 57);
    }
    
    private int mpegSync = -1;
    private void parse_I_MpegSynchroCONTROL(Map exMap) {
        int val = allBytes[267] & 0x01;
        if (mpegSync != val) {
            mpegSync = val;
            exMap.put("dMpegSynchroControl", ServiceConstants.IntegerParams[val]);
        }
    }
    
    private void set_I_MpegSynchroCONTROL(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), mpegSync, 1, "dMpegSynchroControl", 60);
    }
    
    private int msbSrc = -1;
    private void parse_I_MSB_SRC(Map exMap) {
        // The device value 1..2 is shifted to 0..1 before clamping, so a raw 0 is clamped to 0.
        int val = checkRange(allBytes[268] - 1, 0, 1);
        if (msbSrc != val) {
            msbSrc = val;
            exMap.put("dMSBSrcSel", ServiceConstants.IntegerParams[val]);
            updateSrcSelection();
        }
    }

    private void updateSrcSelection() {
        // Before init, a source change is only cached. The adapter must get the new signal before
        // checkMSBStatus re-evaluates the input status.
        if (initDone) {
            msbAdapter.updateSignal(msbSrc);
            checkMSBStatus(input_status);
        }
    }
    
    private int afdInsert = -1;
    private void parse_I_AFD_WSS_INSERTION(Map exMap) {
        // The allowed choices depend on the output format, so nothing is parsed until the output
        // status is known.
        if (output_status == -1) {
			return;
		}
        int val = checkRange(allBytes[269], 0, 3);
        if (!isFormatSD()) {									//format not SD: only off or AFD
            val = (val == 0) ? 0 : 1;
        } else {												//format is SD
            if (output_status == 7) {
                // With output status 7 only three choices exist, so WSS (3) is folded down to 2.
                val = val > 2 ? 2 : val;
            }
        }
        if (afdInsert != val) {
            afdInsert = val;
            exMap.put("vAfdWssInsert", ServiceConstants.IntegerParams[val]);
            // The line-insert parameter is enabled only while AFD (1) is selected.
            changeParameterInfo(exMap, "vAfdLineInsert_INFO", afdInsert == 1, null);
        }
    }
    
    /**
     * The choice count must match the maximum in set_I_AFD_WSS_INSERTION: 2 choices for max 1, 3
     * for max 2, and 4 for max 3. The value is re-parsed afterwards against the new format.
     */
    private void processWSSelection(Map exMap) {
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Insertion";
        if (isFormatSD()) {							//format is SD
            if (output_status == 7) {
                chInf.choices = new MTChoice[3];
            } else {
                chInf.choices = new MTChoice[4];
            }
        } else {
            chInf.choices = new MTChoice[2];
        }
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
        chInf.choices[1] = new MTChoice("AFD", "AFD", true);
        if (chInf.choices.length > 2) {
            chInf.choices[2] = new MTChoice("VLI", "VLI", true);
            if (chInf.choices.length > 3) {
                chInf.choices[3] = new MTChoice("WSS", "WSS", true);
            }
        }
        exMap.put("vAfdWssInsert_INFO", new MTParameter(chInf, 22, true, 2) );
        parse_I_AFD_WSS_INSERTION(exMap);
    }
    
    private void set_I_AFD_WSS_INSERTION(String type, Object val) {
        int mx = 1;
        if (isFormatSD()) {
            if (output_status == 7) {
                mx = 2;
            } else {
                mx = 3;
            }
        }
        setGenericParameter(type, ((Integer) val).intValue(), afdInsert, mx, "vAfdWssInsert", 62);
    }
    
    private int afdInsertLine = -1;
    private void parse_I_AFD_LINE_INSERTION(Map exMap) {
        // Lines 9..20 become choices 0..11, and the setter adds 9 back.
        int val = checkRange(allBytes[272], 9, 20);
        val = val - 9;
        if (afdInsertLine != val) {
            afdInsertLine = val;
            exMap.put("vAfdLineInsert", ServiceConstants.IntegerParams[val]);
        }
    }
    
    private void set_I_AFD_LINE_INSERTION(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdInsertLine, 0, 12);
        if (v == Integer.MAX_VALUE) {
			return;
		}
        setOneParameterByteVal("vAfdLineInsert", 63, v + 9);
    }
    
    private int i_ar_mode = -1;
    private void parse_I_AR_MODE(Map exMap) {
        int val = allBytes[276] & 0x01;
        if (i_ar_mode != val) {
            i_ar_mode = val;
            exMap.put("vArMode", ServiceConstants.IntegerParams[val]);
        }
    }
    
    private void set_I_AR_MODE(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), i_ar_mode, 1, "vArMode", 64);
    }
    
    /**
     * The address is built as a dotted quad from bytes 277..280. It has no cache, so it is
     * reported on every parse.
     */
    private void parse_I_MULTICAST_ADDRESS(Map exMap) {
        StringBuffer sb = new StringBuffer();
        int x;
        for (int i = 0; i < 3; i++) {
            x = checkRange(allBytes[277 + i] & 0xFF, 0, 255);
            sb.append(x);
            sb.append(".");
        }
        x = checkRange(allBytes[280] & 0xFF, 0, 255);
        sb.append(x);
        exMap.put("vMulticastAddress", new MTParameter(sb.toString(), 
                        1, true, 1));
    }
    
    private void setMulticastIPAddress(String type, Object val) {
        // The value must be a byte array, otherwise the cast throws ClassCastException.
        byte[] x = (byte[]) val;
        setBytes(x, "vMulticastAddress", 65);
    }
    
    private int asiOutSource = -1;
    private void parse_I_ASI_OUT_SIG(Map exMap) {
        int val = allBytes[281] & 0x01;
        if (asiOutSource != val) {
            asiOutSource = val;
            exMap.put("vAsiOutSel", ServiceConstants.IntegerParams[val]);
        }
    }

    private void set_I_ASI_OUT_SIG(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), asiOutSource, 1, "vAsiOutSel", 66);
    }
    
    private int ntscSetup = -1;
    private void parse_I_NTSC_SETUP(Map exMap) {
        int val = allBytes[283] & 0x01;
        if (ntscSetup != val) {
            ntscSetup = val;
            exMap.put("vNTSCSetup", ServiceConstants.IntegerParams[val]);
        }
    }

    private void set_I_NTSC_SETUP(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), ntscSetup, 1, "vNTSCSetup", 68);
    }   

    private int analogAudSrc1 = -1;
    private void parse_I_ANALOG_AUD_SRC1(Map exMap) {
        int val = allBytes[284] & 0x01;
        if (analogAudSrc1 != val) {
            analogAudSrc1 = val;
            exMap.put("aAudSrc1", ServiceConstants.IntegerParams[val]);
        }
    }

    private void set_I_ANALOG_AUD_SRC1(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), analogAudSrc1, 1, "aAudSrc1", 69);
    }

    private int analogAudSrcL = -1;
    private void parse_I_ANALOG_AUD_SRC_L(Map exMap) {
        int val = checkRange(allBytes[285], 0, 7);
        // without Dolby E, device codes 6 and 7 map to choices 2 and 3
        if (optDolbyE == 0) {
            if (val > 1) {
                val = val - 4;
            }
        }
        if (analogAudSrcL != val) {
            analogAudSrcL = val;
            exMap.put("aAudSrcL", ServiceConstants.IntegerParams[val]);
        }
    }

    private void set_I_ANALOG_AUD_SRC_L(String type, Object val) {
        if (optDolbyE == 0) {
            int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), analogAudSrcL, 0, 3);
            if (v == Integer.MAX_VALUE) {
				return;
			}
            // This is the inverse of the parse mapping: choices 2 and 3 are sent as device codes 6
            // and 7.
            if (v > 1) {
                v = v + 4;
            }
            setOneParameterByteVal("aAudSrcL", 70, v);
        } else {
            setGenericParameter(type, ((Integer) val).intValue(), analogAudSrcL, 7, "aAudSrcL", 70);
        }
    }

    private int analogAudSrcR = -1;
    private void parse_I_ANALOG_AUD_SRC_R(Map exMap) {
        int val = checkRange(allBytes[286], 0, 7);
        // without Dolby E, device codes 6 and 7 map to choices 2 and 3
        if (optDolbyE == 0) {
            if (val > 1) {
                val = val - 4;
            }
        }
        if (analogAudSrcR != val) {
            analogAudSrcR = val;
            exMap.put("aAudSrcR", ServiceConstants.IntegerParams[val]);
        }
    }

    private void set_I_ANALOG_AUD_SRC_R(String type, Object val) {
        if (optDolbyE == 0) {
            int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), analogAudSrcR, 0, 3);
            if (v == Integer.MAX_VALUE) {
				return;
			}
            // Choices 2 and 3 are sent as device codes 6 and 7, as for the left channel.
            if (v > 1) {
                v = v + 4;
            }
            setOneParameterByteVal("aAudSrcR", 71, v);
        } else {
            setGenericParameter(type, ((Integer) val).intValue(), analogAudSrcR, 7, "aAudSrcR", 71);
        }
    }

}
