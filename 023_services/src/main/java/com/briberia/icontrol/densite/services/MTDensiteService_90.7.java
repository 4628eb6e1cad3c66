package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Map;

/**
 * Keeps the last value decoded from each field of allBytes and puts a parameter into the map only
 * when that value changes; the -1 starting values make the first status always publish.
 */
public class MTDensiteService_90 extends MTDensiteCardService2 implements IRD3801_0089Interface, GenericControlParameterListener, RGBGenericProcampListener,
        MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent {

    /**
     * Status bytes from the card; the parsers read fixed offsets from it, up to index 132, so it
     * must be filled before any parse runs.
     */
    private byte[] allBytes = new byte[0];
    private int vid_in_src = -1;
    private int decoded_vid_pid = -1;
    private int eth_dhcp = -1;
    private int forced_in_afd = -1;
    private int cardModel = -1;
    private int horizontalTimingMax = -1;
    private int tunerChannel = -1;

    /**
     * processing of dSlectChannel command
     *
     * @param key
     * @param value
     */
    private void setSelectChannel(String key, Object value) {
        // A result of Integer.MAX_VALUE means nothing is sent. The channel is limited to 0..67.
        int val = DensiteByteParser.getNewIntVal(key, (Integer) value, tunerChannel, 0, 67);
        if (val == Integer.MAX_VALUE) {
            return;
        }
        setOneParameterByteVal("dSelectChannel", 0x6, val);
    }

    /**
     * key and value are not used. The same fixed two-byte message is sent every time.
     */
    private void setTunerScan(String key, Object value) {
        byte[] sendMsg = new byte[2];
        sendMsg[0] = 0x11;
        sendMsg[1] = 0x45;
        setCommand(4421, sendMsg, "dTunerScan", false);
    }


    /**
     * processing of I_TUNER_FREQ
     *
     * @param map
     */
    private int tuner_freq = -1;

    private void parse_I_TUNER_FREQ(Map<String, Object> map) {
        // Byte 44 is the most significant and byte 47 the least significant.
        int val = allBytes[47] | (allBytes[46] << 8) | (allBytes[45] << 16) | (allBytes[44] << 24);
        if (tuner_freq != val) {
            tuner_freq = val;
            map.put("dTunerFreq", new MTParameter(new Integer(val), 1, true, 1));
        }
    }

    /**
     * processing of I_TUNER_CHANNEL
     *
     * @param map
     */
    private int tuner_channel = -1;

    private void parse_I_TUNER_CHANNEL(Map map) {
        // A change rebuilds both the available channel list and the selected channel.
        if (tuner_channel != allBytes[48]) {
            tuner_channel = allBytes[48];
            processAvailableChannel(map);
            processSelectChannel(map);
        }
    }

    /**
     * processing of I_QPSK_TUNER_CHANNEL
     *
     * @param map
     */
    private int qpsk_tuner_channel = -1;

    private void parse_I_QPSK_TUNER_CHANNEL(Map map) {
        // The value is range-checked because it indexes ServiceConstants.IntegerParams.
        int val = checkRange(allBytes[49], 0, 2);
        if (qpsk_tuner_channel != val) {
            qpsk_tuner_channel = val;
            map.put("dQPSKTunerChannel", ServiceConstants.IntegerParams[val]);
        }
    }

    /**
     * processing of I_QPSK_FEC_MODE
     *
     * @param map
     */
    private int qpsk_fec_mode = -1;

    private void parse_I_QPSK_FEC_MODE(Map map) {
        int val = checkRange(allBytes[50], 0, 5);
        if (qpsk_fec_mode != val) {
            qpsk_fec_mode = val;
            map.put("dQPSKFECMode", ServiceConstants.IntegerParams[val]);
        }
    }

    /**
     * processing of I_RF_SIG_THRESHOLD
     *
     * @param map
     */
    private GenericControlParameterClass rf_sig_threashold;

    private void parse_I_RF_SIG_THRESHOLD(Map<String, Object> map) {
        // Integer.MAX_VALUE leaves the map untouched.
        int tmp = rf_sig_threashold.getParameterValue(allBytes[51]);
        if (tmp != Integer.MAX_VALUE) {
            map.put("dRFSigThreshold", ServiceConstants.IntegerParams[tmp]);
        }
    }

    /**
     * processing of I_CARD_IP_ADDR
     *
     * @param map
     */
    private void parse_I_CARD_IP_ADDR(Map<String, Object> map) {
        readIP(60, map, "dIPAddress");
    }

    /**
     * processing of I_CARD_IP_MASK
     *
     * @param map
     */
    private void parse_I_CARD_IP_MASK(Map<String, Object> map) {
        readIP(64, map, "dIPMask");
    }

    /**
     * processing of I_CARD_IP_GATEWAY
     *
     * @param map
     */
    private void parse_I_CARD_IP_GATEWAY(Map<String, Object> map) {
        readIP(68, map, "dIPGateway");
    }

    /**
     * processing of I_IP_SRC_ADDR
     *
     * @param map
     */
    private void parse_I_IP_SRC_ADDR(Map<String, Object> map) {
        readIP(72, map, "dIPDestAddress");
    }

    /**
     * @param param - param number
     * @param map   - map to put parameter
     * @param key   - key for map
     */
    private void readIP(int param, Map<String, Object> map, String key) {
        StringBuffer sb = new StringBuffer();
        int x = 0;
        for (int i = 0; i < 3; i++) {
            // The 0xFF mask makes each byte 0..255, so 0xC8 prints as 200 and not -56.
            x = checkRange((allBytes[param + i] & 0xFF), 0, 255);
            sb.append(x);
            sb.append(".");
        }
        x = checkRange((allBytes[param + 3] & 0xFF), 0, 255);
        sb.append(x);
        map.put(key, new MTParameter(sb, 1, true, 1));
    }

    /**
     * processingof I_UDP_PORT
     *
     * @param map
     */
    private int udp_port = -1;

    private void parse_I_UDP_PORT(Map<String, Object> map) {
        // Both bytes are masked so neither one is sign-extended before they are combined.
        int val = getLittleEndian((allBytes[76] & 0xFF), (allBytes[77] & 0xFF));
        if (udp_port != val) {
            udp_port = val;
            map.put("dIPDestPort", new MTParameter(new Integer(val), 1, true, 1));
        }
    }

    /**
     * processing of I_ETH_FEC, creation and processing dFecModeD, dFecModeL, dFecModeL_INFO
     *
     * @param map
     */
    private int eth_fec = -1;
    private int eth_fec_d = -1;
    private int eth_fec_l = -1;
    private int eth_fec_l_Max = 1;

    /**
     * One byte carries both Pro-MPEG FEC D and L. Each D has its own block of values, and L is the
     * offset inside the block minus 3. Example: 25 falls in 21..40, so D is 2 and L is 25 - 20 - 3
     * = 2, which becomes index 1 after the decrement below.
     */
    private void parse_I_ETH_FEC(Map<String, Object> map) {
        int val = allBytes[80] & 0xFF;
        if (eth_fec != val) {
            eth_fec = val;
            int d = 0;
            int l = 1;
            int ad = 3; // L additional value
            // Values outside every block, including 0, leave D at 0 (None).
            if (val > 0 && val < 21) {
                d = 1;
                l = val - ad;
                eth_fec_l_Max = 21;
            } else if (val > 20 && val < 41) {
                d = 2;
                l = val - 20 - ad;
                eth_fec_l_Max = 21;
            } else if (val > 40 && val < 57) {
                d = 3;
                l = val - 40 - ad;
                eth_fec_l_Max = 17;
            } else if (val > 56 && val < 71) {
                d = 4;
                l = val - 56 - ad;
                eth_fec_l_Max = 15;
            } else if (val > 70 && val < 83) {
                d = 5;
                l = val - 70 - ad;
                eth_fec_l_Max = 13;
            } else if (val > 82 && val < 94) {
                d = 6;
                l = val - 82 - ad;
                eth_fec_l_Max = 12;
            } else if (val > 93 && val < 104) {
                d = 7;
                l = val - 93 - ad;
                eth_fec_l_Max = 11;
            } else if (val > 103 && val < 113) {
                d = 8;
                l = val - 103 - ad;
                eth_fec_l_Max = 10;
            } else if (val > 112 && val < 121) {
                d = 9;
                l = val - 112 - ad;
                eth_fec_l_Max = 9;
            } else if (val > 120 && val < 128) {
                d = 10;
                l = val - 120 - ad;
                eth_fec_l_Max = 8;
            } else if (val > 127 && val < 135) {
                d = 11;
                l = val - 127 - ad;
                eth_fec_l_Max = 8;
            } else if (val > 134 && val < 141) {
                d = 12;
                l = val - 134 - ad;
                eth_fec_l_Max = 7;
            } else if (val > 140 && val < 147) {
                d = 13;
                l = val - 140 - ad;
                eth_fec_l_Max = 7;
            } else if (val > 146 && val < 152) {
                d = 14;
                l = val - 146 - ad;
                eth_fec_l_Max = 6;
            } else if (val > 151 && val < 157) {
                d = 15;
                l = val - 151 - ad;
                eth_fec_l_Max = 6;
            } else if (val > 156 && val < 162) {
                d = 16;
                l = val - 156 - ad;
                eth_fec_l_Max = 6;
            } else if (val > 161 && val < 167) {
                d = 17;
                l = val - 161 - ad;
                eth_fec_l_Max = 6;
            } else { // None mode
                eth_fec_l_Max = 4;
            }
            // L choices are labelled from 4 upward, so 4 is removed from the block limit to get
            // the choice count. For D = 1, 21 - 4 = 17 choices ("4".."20"). For None it is 0
            // choices.
            eth_fec_l_Max -= 4;
            eth_fec_d = d;
            map.put("dFecModeD", ServiceConstants.IntegerParams[eth_fec_d]);
            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name = "Pro-MPEG FEC (L)";
            chInf.choices = new MTChoice[eth_fec_l_Max];

            for (int i = 0; i < chInf.choices.length; i++) {
                chInf.choices[i] = new MTChoice(String.valueOf(4 + i), null, true);
            }
            MTParameter p = new MTParameter(chInf, 22, true, 2);
            map.put("dFecModeL_INFO", p);
            // Also kept in parameters so later updates can find the current L choice list. It is
            // marked active only when D is not 0.
            parameters.put("dFecModeL_INFO", p);
            changeParameterInfo(map, "dFecModeL_INFO", eth_fec_d != 0, null);
            // Turns L into the zero-based index that getFECVal expects. getFECVal(2, 1) = 21 + 1 +
            // 3 = 25, which is the byte that produced it.
            l--;
            if (eth_fec_l != l) {
                eth_fec_l = l;
                map.put("dFecModeL", ServiceConstants.IntegerParams[eth_fec_l]);
            }
        }
    }

    private void setFEC_D(String key, Object value) {
        int val = DensiteByteParser.getNewIntVal(key, (Integer) value, eth_fec_d, 0, 17);
        if (val == Integer.MAX_VALUE) {
            return;
        }
        int toSend = getFECVal(val, eth_fec_l);
        // Keeping the current L under a new D can push the code past 100. In that case L falls
        // back to 0. Example: D 9 with L 5 gives 121, so 113 + 0 + 3 = 116 is sent instead.
        if (toSend > 100) {
            toSend = getFECVal(val, 0);
        }
        setOneParameterByteVal("dFecMode", 0x10, toSend);
    }

    private void setFEC_L(String key, Object value) {
        // L is limited by the choice count from the last parse, so it always matches the current
        // D.
        int val = DensiteByteParser.getNewIntVal(key, (Integer) value, eth_fec_l, 0, eth_fec_l_Max);
        if (val == Integer.MAX_VALUE) {
            return;
        }
        val = getFECVal(eth_fec_d, val);
        setOneParameterByteVal("dFecMode", 0x10, val);
    }

    /**
     * Inverse of the decoding in parse_I_ETH_FEC. D 0, and any D outside 1..17, gives 0.
     */
    private int getFECVal(int d, int l) {
        int ad = 3;
        switch (d) {
            case 0:
                return 0;
            case 1:
                return 1 + l + ad;
            case 2:
                return 21 + l + ad;
            case 3:
                return 41 + l + ad;
            case 4:
                return 57 + l + ad;
            case 5:
                return 71 + l + ad;
            case 6:
                return 83 + l + ad;
            case 7:
                return 94 + l + ad;
            case 8:
                return 104 + l + ad;
            case 9:
                return 113 + l + ad;
            case 10:
                return 121 + l + ad;
            case 11:
                return 128 + l + ad;
            case 12:
                return 135 + l + ad;
            case 13:
                return 141 + l + ad;
            case 14:
                return 147 + l + ad;
            case 15:
                return 152 + l + ad;
            case 16:
                return 157 + l + ad;
            case 17:
                return 162 + l + ad;
        }
        return 0;
    }

    /**
     * processing of I_ETH_DHCP
     *
     * @param map
     */
    private void parse_I_ETH_DHCP(Map<String, Object> map) {
        int val = allBytes[81] & 1;
        if (eth_dhcp != val) {
            eth_dhcp = val;
            map.put("dDhcpMode", ServiceConstants.IntegerParams[val]);
        }
    }

    /**
     * processing of I_ETH_MODE, I_ETH_MODE
     *
     * @param map
     */
    private int eth_mode = -1;

    /**
     * On cardModel 0 the 0..2 field is reduced to two states: 2 maps to 1 and everything else maps
     * to 0.
     */
    private void parse_I_ETH_MODE(Map<String, Object> map, boolean callRefreshSelection) {
        if (cardModel == 0) {
            int val = checkRange(allBytes[82], 0, 2);
            val = val == 2 ? 1 : 0;
            if (eth_mode != val) {
                eth_mode = val;
                map.put("dEthMode", ServiceConstants.IntegerParams[val]);
            }
            return;
        }

        int val = checkRange(allBytes[82], 0, 2);
        if (eth_mode != val) {
            boolean sendCommand = false;
            // Evaluated before eth_mode is overwritten, because it depends on the previous mode
            // being 1 while vid_in_src is 2.
            if (eth_mode == 1 && vid_in_src == 2) {
                sendCommand = true;
            }
            eth_mode = val;
            map.put("dEthMode", ServiceConstants.IntegerParams[val]);
            // if there was change need to change input selection
            if (callRefreshSelection) {
                buildInputSelections(map);
            }

            // The input type command goes out on a new thread, not from inside this parsing call.
            if (sendCommand) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setOneParameterByteVal("vSelectTypeIn", 0, 5);
                    }
                }).start();
            }
        }
    }

    /**
     * allBytes[idx] is the low byte and idx + 1 the high byte. For example 0x34, 0x12 gives 0x1234
     * (4660).
     */
    private int getBigEndianValue_2Bytes(int idx) {
        return allBytes[idx] & 0xFF | (allBytes[idx + 1] & 0xFF) << 8;
    }

    /**
     * processing of I_PROGNUMBER_TO_DEC
     *
     * @param map
     */
    private int progNumber_to_dec = -1;

    private void parse_I_PROGNUMBER_TO_DEC(Map<String, Object> map) {
        int val = getBigEndianValue_2Bytes(92);
        if (progNumber_to_dec != val) {
            progNumber_to_dec = val;
            map.put("dPognumberToDec", new MTParameter(new Integer(val), 1, true, 1));
        }
    }

    /**
     * processing of I_DECODED_VID_PID
     *
     * @param map
     */
    private void parse_I_DECODED_VID_PID(Map<String, Object> map) {
        int val = getBigEndianValue_2Bytes(96);
        if (decoded_vid_pid != val) {
            decoded_vid_pid = val;
            map.put("dDecodedVidPID", new MTParameter(new Integer(val), 1, true, 1));
        }
    }

    /**
     * processing of I_DECODED_AUD_PID
     *
     * @param map
     */
    private int decoded_aud_pid = -1;

    private void parse_I_DECODED_AUD_PID(Map<String, Object> map) {
        int val = getBigEndianValue_2Bytes(100);
        if (decoded_aud_pid != val) {
            decoded_aud_pid = val;
            map.put("dDecodedAudPID", new MTParameter(new Integer(val), 1, true, 1));
        }
    }

    /**
     * processing of I_OUT_LINE_LENGHT
     *
     * @param map
     */
    private int out_line_length = -1;

    private void parse_I_OUT_LINE_LENGHT(Map<String, Object> map) {
        int val = checkRange(allBytes[104], 0, 3);
        if (out_line_length != val) {
            out_line_length = val;
            map.put("dOutLineLen", ServiceConstants.IntegerParams[val]);
        }
    }

    /**
     * processing of I_FORCED_IN_AFD
     *
     * @param map
     */
    private void parse_I_FORCED_IN_AFD(Map<String, Object> map) {
        // Only the low nibble is used, so 0..15, which is the same limit the setter uses.
        int val = allBytes[108] & 0x0F;
        if (forced_in_afd != val) {
            forced_in_afd = val;
            map.put("vForcedInAFD", ServiceConstants.IntegerParams[val]);
        }
    }

    private void set_I_FORCED_IN_AFD(String key, Object value) {
        setGenericParameter(key, (Integer) value, forced_in_afd, 15, "vForcedInAFD", 0x16);
    }

    /**
     * processing of I_CLOSED_CAPTION
     *
     * @param map
     */
    private int closed_caption = -1;

    private void parse_I_CLOSED_CAPTION(Map<String, Object> map) {
        int val = checkRange(allBytes[109], 0, 1);
        if (closed_caption != val) {
            closed_caption = val;
            map.put("vCCInsert", ServiceConstants.IntegerParams[val]);
        }
    }

    private void setCCInsert(String key, Object value) {
        setGenericParameter(key, (Integer) value, closed_caption, 1, "vCCInsert", 0x17);
    }

    /**
     * processing of I_VCHIP_INSERT command
     *
     * @param map
     */
    private int vchip_insert = -1;

    private void parse_I_VCHIP_INSERT(Map<String, Object> map) {
        int val = allBytes[110] & 1;
        if (vchip_insert != val) {
            vchip_insert = val;
            map.put("vChipInsert", ServiceConstants.IntegerParams[val]);
        }
    }

    private void set_VChipInsert(String key, Object value) {
        setGenericParameter(key, (Integer) value, vchip_insert, 1, "vChipInsert", 0x18);
    }

    /**
     * processing of I_DOLBY_MD_INSERT
     *
     * @param map
     */
    private int dolby_md_insert = -1;

    private void parse_I_DOLBY_MD_INSERT(Map<String, Object> map) {
        int val = allBytes[111] & 1;
        if (dolby_md_insert != val) {
            dolby_md_insert = val;
            map.put("dMetaDataInsert", ServiceConstants.IntegerParams[val]);
        }
    }

    /**
     * processing of I_DOLBY_CHANNEL_CODE
     *
     * @param map
     */
    private int dolby_channel_code = -1;

    private void parse_I_DOLBY_CHANNEL_CODE(Map<String, Object> map) {
        int val = checkRange(allBytes[112], 0, 7);
        if (dolby_channel_code != val) {
            dolby_channel_code = val;
            map.put("dDolbyChannelCode", ServiceConstants.IntegerParams[val]);
        }
    }

    /**
     * processing of I_DOLBY_DIALNORM
     *
     * @param map
     */
    private int dolby_dialnorm = -1;

    private void parse_I_DOLBY_DIALNORM(Map<String, Object> map) {
        int val = checkRange(allBytes[113], 0, 11);
        if (dolby_dialnorm != val) {
            dolby_dialnorm = val;
            map.put("dDialNorm", ServiceConstants.IntegerParams[val]);
        }
    }

    /**
     * processing of I_DOLBY_DOWNMIX
     *
     * @param map
     */
    private int dolby_downmix = -1;

    private void parse_I_DOLBY_DOWNMIX(Map<String, Object> map) {
        int val = checkRange(allBytes[114], 0, 2);
        if (dolby_downmix != val) {
            dolby_downmix = val;
            map.put("dDnMixOutCH", ServiceConstants.IntegerParams[val]);
        }
    }

    /**
     * processing of I_DOLBY_SURROUND
     *
     * @param map
     */
    private int dolby_surround = -1;

    private void parse_I_DOLBY_SURROUND(Map<String, Object> map) {
        int val = checkRange(allBytes[115], 0, 2);
        if (dolby_surround != val) {
            dolby_surround = val;
            map.put("dDnMixSurround", ServiceConstants.IntegerParams[val]);
        }
    }

    /**
     * I_SID_LINE is not processed
     *
     * @param map
     */
    private void parse_I_SID_LINE(Map<String, Object> map) {
    }

    /* **********************************************************************
    * RGB controls Work
    *
    * RGB\GRB controls support in other class
    *
    * ********************************************************************** */
    private RGBGenericProcampClass rgbSupport;

    /**
     * processing of I_GAIN_Y
     *
     * @param map
     */
    private void parse_I_GAIN_Y(Map<String, Object> map) {
        // Each gain is stored as a two-byte value offset by 800. A raw 0 becomes 800. setGBRValues
        // removes the same offset.
        MTParameter paramG = rgbSupport.getGGain(DensiteByteParser.get2BytesVal(allBytes[115], allBytes[116]) + 800);
        if (paramG != null) {
            map.put("vLuma", paramG);
        }
        MTParameter paramB = rgbSupport.getBGain(DensiteByteParser.get2BytesVal(allBytes[119], allBytes[120]) + 800);
        if (paramB != null) {
            map.put("vBGain", paramB);
        }
        MTParameter paramR = rgbSupport.getRGain(DensiteByteParser.get2BytesVal(allBytes[123], allBytes[124]) + 800);
        if (paramR != null) {
            map.put("vRGain", paramR);
        }
        // Saturation is rebuilt only when the B or R gain produced a parameter. The overall gain
        // is rebuilt every time.
        if (paramB != null || paramR != null)
            processSat(map);
        processAll(map);
    }

    private void processSat(Map map) {
        MTParameter p = rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
        if (p != null) {
            map.put("vChroma_INFO", p);
        }
        map.put("vChroma", rgbSupport.getSat());
    }

    private void processAll(Map map) {
        MTParameter param = rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
        if (param != null) {
            map.put("vAllGain_INFO", param);
        }
        map.put("vAllGain", rgbSupport.getAll());
    }

    /**
     * builds the message for the G, B and R gains at once
     *
     * @param g
     * @param b
     * @param r
     */
    public void setGBRValues(final int g, final int b, final int r) {
        // Six bytes in G, B, R order, two bytes each, with 800 taken off each gain.
        byte[] msg = new byte[6];
        byte[] x = DensiteByteParser.set2BytesVal(g - 800);
        msg[0] = x[0];
        msg[1] = x[1];

        x = DensiteByteParser.set2BytesVal(b - 800);
        msg[2] = x[0];
        msg[3] = x[1];

        x = DensiteByteParser.set2BytesVal(r - 800);
        msg[4] = x[0];
        msg[5] = x[1];
    }

    /**
     * variables to hold max horizontal and vertical timings
     */
    private GenericControlParameterClass param_VTiming, param_HTiming;

    /**
     * processing of OUT_VID_DELAY
     *
     * @param map
     */
    private void parse_I_OUT_VID_DELAY(Map<String, Object> map) {
        // The unsigned delay byte is limited to 0..200 before it goes to param_VTiming.
        int tmp = allBytes[132] & 0xFF;
        tmp = checkRange(tmp, 0, 200);
        tmp = param_VTiming.getParameterValue(tmp);
        if (tmp != Integer.MAX_VALUE) {
            map.put("vVTiming", new MTParameter(new Integer(tmp), 1, true, 1));
        }
    }

    private int output_status = -1;

    /**
     * Status values 4..7 and 10..12 count as 60 Hz. Every other value, including -1, does not.
     */
    boolean is60HzOut() {
        return (output_status == 4 || output_status == 5 || output_status == 6 || output_status == 7 || output_status == 10 || output_status == 11 || output_status == 12);
    }

    boolean isFormatSD() {
        return (output_status == 3 || output_status == 7);
    }

    /**
     * rebuilds the horizontal timing slider for the current output format
     */
    private void updateTiming(Map map) {
        // -1 means no output status has been decoded yet, so there is no format to size the slider
        // for.
        if (output_status == -1) {
            return;
        }

        // If slider info already exists it is reused, keeping its name, unit and fstep. Only step
        // and max are recomputed below.
        MTParameter param = (MTParameter) parameters.get("vHTiming_INFO");
        MTSliderInfo slInfo;
        if (param == null) {
            slInfo = new MTSliderInfo();

            slInfo.name = LEX.GenericTitles[53];
            slInfo.unit = LEX.GenericUnits[2];
            slInfo.min = 0;
            slInfo.fstep = 170;
            slInfo.nominal = 0;
        } else {
            slInfo = (MTSliderInfo) param.getValue();
        }

        boolean is60Hz = is60HzOut();
        // get settings for horizontal
        if (is60Hz) {
            if (output_status == 4 || output_status == 10) {
                horizontalTimingMax = 2199;
                slInfo.step = 0.01348148148148148;
            } else if (output_status == 5 || output_status == 6 || output_status == 11 || output_status == 12) {
                horizontalTimingMax = 1649;
                slInfo.step = 0.01348148148148148;
            } else {
                horizontalTimingMax = 1715;
                slInfo.step = 1.0 / 27.0;
            }
        } else {
            if (output_status == 1 || output_status == 9) {
                horizontalTimingMax = 2639;
                slInfo.step = 0.013468013468013467;
            } else if (output_status == 2 || output_status == 8 || output_status == 13 || output_status == 14 || output_status == 15) {
                horizontalTimingMax = 1979;
                slInfo.step = 0.013468013468013467;
            } else {
                horizontalTimingMax = 1727;
                slInfo.step = 1.0 / 27.0;
            }
        }

        // The slider max is the sample count times the step. Example: 1715 / 27 ≈ 63.52, and 2199
        // × 0.0134815 ≈ 29.65.
        slInfo.max = horizontalTimingMax * slInfo.step;
        // set max value for parameter
        param_HTiming.setMax(horizontalTimingMax);
        // send info to map
        param = new MTParameter(slInfo, 21, true, 2);
        // param_HTiming gets the new max before the horizontal delay is re-parsed, so the delay is
        // read against the current format's limit.
        map.put("vHTiming_INFO", param);
        // send horizontal timing to process
        parse_I_HORIZ_DELAY(map);
    }

    private void processTC_INFO(Map map) {
        boolean isSD = isFormatSD();
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "VITC Insertion Line";
        boolean is60Hz = is60HzOut();
        // 60 Hz output
        if (is60Hz) {
            // 60 Hz offers lines 10..20 (11 choices). Other rates offer lines 7..22 (16 choices).
            MTChoice[] choice = new MTChoice[11];
            for (int i = 0; i < choice.length; i++) {
                choice[i] = new MTChoice(String.valueOf(10 + i), null, true);
            }
            chInfo.choices = choice;
        } else {
            MTChoice[] choice = new MTChoice[16];
            for (int i = 0; i < choice.length; i++) {
                choice[i] = new MTChoice(String.valueOf(7 + i), null, true);
            }
            chInfo.choices = choice;
        }

        // The line choice, double-line VITC and SD monitor aspect ratio are active only for SD
        // output.
        MTParameter p = new MTParameter(chInfo, 22, isSD, 2);
        chInfo.isActive = isSD;
        map.put("vTCInsertLine_INFO", p);
        changeParameterInfo(map, "dVITCDoubleLine_INFO", isSD, null);
        changeParameterInfo(map, "vSDMonitorAR_INFO", isSD, null);
    }


}
