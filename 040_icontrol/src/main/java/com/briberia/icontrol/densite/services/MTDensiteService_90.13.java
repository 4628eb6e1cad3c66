package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class MTDensiteService_90 extends MTDensiteCardService2
    implements IRD3801_0089Interface,
               GenericControlParameterListener,
               MillisCountTimerClient,
               MSBRelationInterface,
               MSBAdapterParent,
               IRDRawDataStream.ParentClass,
               VideoAudioProbingClass.VideoAudioProbingClassOwner {

    /**
     * Starts empty, and every parser reads fixed offsets of it, so parsers must only run once a
     * full status block has been loaded here.
     */
    private byte[] allBytes = new byte[0];

    /**
     * -1 marks a value not yet received, so the first parse of each field always differs and gets
     * published.
     */
    private int vid_in_src = -1;
    private int tuner_freq = -1;

    private int tuner_channel = -1;
    private int qpsk_tuner_channel = -1;

    private int qpsk_fec_mode = -1;
    private GenericControlParameterClass rf_sig_threashold;
    private int udp_port = -1;
    private int eth_fec = -1;
    private int eth_fec_d = -1;
    private int eth_fec_l = -1;
    /**
     * Holds the number of L choices for the current D, and is also the upper bound setFEC_L passes
     * to getNewIntVal.
     */
    private int eth_fec_l_Max = 1;
    private int eth_dhcp = -1;
    private int eth_mode = -1;

    private int progNumber_to_dec = -1;
    private int decoded_vid_pid = -1;
    private int decoded_aud_pid = -1;
    private int out_line_length = -1;
    private int forced_in_afd = -1;
    private int closed_caption = -1;
    private int vchip_insert = -1;
    private int dolby_md_insert = -1;
    private int dolby_dialnorm = -1;
    private int dolby_dialnorm2 = -1;
    private int[] dolby_downmix = { -1, -1 };
    private int[] dolbyProfileSource = { -1, -1 };
    private int dolby_mdSource = -1;
    private int cardModel = -1;
    private int serviceVersion = 100;

    private int tt_insert = -1;
    private boolean ethInputSupported_3811;
    MTChoice[] availChoices;

    /**
     * Bytes 12..43 form a bitmap of channel indexes, least significant bit first. Since idx stops
     * at 68, only bits 0..67 are read (bytes 12..20), and the later bytes add nothing.
     */
    private void parse_I_AVAIL_CHANNELS(Map exMap) {
        int idx = 0;
        availChannelList.clear();
        for (int i = 12; i <= 43; i++) {
            int j = 0;
            for (; j < 8 && idx < 68; idx++, j++) {
                boolean av = ((allBytes[i] >> j) & 0x1) == 1;
                if (av) {
                    availChannelList.add(new Integer(idx));
                }
            }
        }
        if (availChannelList.size() == 0) {
            log.info("parse_I_AVAIL_CHANNELS - No channel detected");
        }
        // One slot more than the channel count, so the array is never empty even when no channel
        // is detected.
        availChoices = new MTChoice[availChannelList.size() + 1];
        idx = 0;
        for (Iterator it = availChannelList.iterator(); it.hasNext();) {
            // The shown channel name is the index plus 2, so bit 0 is listed as "2".
            String chName = String.valueOf(((Integer) it.next()).intValue() + 2);
            availChoices[idx] = new MTChoice(chName, null, true);
            idx++;
        }
        availChoices[idx] = new MTChoice("_________________", null, true);
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Channel Select";
        chInfo.choices = availChoices;
        exMap.put("dAvailChannels_INFO", new MTParameter(chInfo, 22, true, 2));
        processAvailableChannel(exMap);
        // Scan is published as 0 each time the channel list is rebuilt.
        exMap.put("dTunerScan", ServiceConstants.IntegerParams[0]);
        refreshAtscChannelList(exMap);
    }

    private void processAvailableChannel(Map exMap) {
        exMap.put("dAvailChannels", new MTParameter(new Integer(availChannelList.size()), 1, true, 1));
    }

    private void processSelectChannel(Map exMap) {
        if (tuner_channel != -1) {
            exMap.put("dSelectChannel", new MTParameter(new Integer(tuner_channel), 1, true, 1));
            refreshAtscChannelList(exMap);
        }
    }

    private ArrayList availChannelList = new ArrayList();

    private int tunerChannel = -1;

    /**
     * val is a position in availChannelList, not a channel number. The chosen channel index is
     * what gets written for byte 6.
     */
    private void setTunerChannel(String type, Object val) {
        int v = ((Integer) val).intValue();
        if (v >= availChannelList.size()) {
            return;
        }
        // Integer.MAX_VALUE is the sentinel for "no new value" and is checked right after.
        v = DensiteByteParser.getNewIntVal(type, v, tunerChannel, 0, availChannelList.size());
        if (v == Integer.MAX_VALUE) {
            return;
        }
        int ch = ((Integer) (availChannelList.get(v))).intValue();
        setOneParameterByteVal("dAvailChannels", 6, ch);
    }

    private void setSelectChannel(String type, Object val) {
        // 0..67 matches the 68 channel bits read in parse_I_AVAIL_CHANNELS.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), tunerChannel, 0, 67);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setOneParameterByteVal("dSelectChannel", 6, v);
    }

    /**
     * Always sends the same two-byte command; type and val are ignored.
     */
    private void setTunerScan(String type, Object val) {
        byte[] msg = new byte[2];
        msg[0] = 0x11;
        msg[1] = 0x45;
        setCommand(4421, msg, "dTunerScan", false);
    }

    private void parse_I_TUNER_FREQ(Map exMap) {
        // Four bytes, most significant first at 44. Example: bytes 00 00 01 02 give 258.
        int val = (allBytes[47] & 0xff) | ((allBytes[46] & 0xff) << 8) | ((allBytes[45] & 0xff) << 16) | ((allBytes[44] & 0xff) << 24);
        if (tuner_freq != val) {
            tuner_freq = val;
            exMap.put("dTunerFreq", new MTParameter(new Integer(val), 1, true, 1));
        }
    }

    private void parse_I_TUNER_CHANNEL(Map exMap) {
        // Compares the signed byte, so stored channel values above 127 appear as negative ints.
        if (tuner_channel != allBytes[48]) {
            tuner_channel = allBytes[48];
            processAvailableChannel(exMap);
            processSelectChannel(exMap);
        }
    }

    private void parse_I_QPSK_TUNER_CHANNEL(Map exMap) {
        int val = checkRange(allBytes[49], 0, 2);
        if (qpsk_tuner_channel != val) {
            qpsk_tuner_channel = val;
            exMap.put("dQPSKTunerChannel", ServiceConstants.IntegerParams[val]);
        }
    }

    private void parse_I_QPSK_FEC_MODE(Map exMap) {
        int val = checkRange(allBytes[50], 0, 5);
        if (qpsk_fec_mode != val) {
            qpsk_fec_mode = val;
            exMap.put("dQPSKFECMode", ServiceConstants.IntegerParams[val]);
        }
    }

    private void parse_I_RF_SIG_THRESHOLD(Map exMap) {
        // Only read when the block reaches byte 51. rf_sig_threashold must be set before this
        // runs.
        if (allBytes.length > 51) {
            int tmp = rf_sig_threashold.getParameterValue(allBytes[51]);
            if (tmp != Integer.MAX_VALUE) {
                exMap.put("dRFSigThreshold", new MTParameter(new Integer(tmp), 1, true, 1));
            }
        }
    }

    private void parse_I_CARD_IP_ADDR(Map exMap) {
        readIP(60, exMap, "dIPAddress");
    }

    private void parse_I_CARD_IP_MASK(Map exMap) {
        readIP(64, exMap, "dIPMask");
    }

    private void parse_I_CARD_IP_GATEWAY(Map exMap) {
        readIP(68, exMap, "dIPGateway");
    }

    private void parse_I_IP_SRC_ADDR(Map exMap) {
        readIP(72, exMap, "dIPDestAddress");
    }

    /**
     * Always publishes, with no change check. Each byte is masked to unsigned, so 0xC0 prints as
     * 192, not -64.
     */
    private void readIP(int param, Map exMap, String key) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 3; i++) {
            int x = checkRange(allBytes[param + i] & 0xff, 0, 0xff);
            sb.append(x);
            sb.append(".");
        }

        int x = checkRange(allBytes[param + 3] & 0xff, 0, 0xff);
        sb.append(x);
        exMap.put(key, new MTParameter(sb, 1, true, 1));
    }

    private void parse_I_UDP_PORT(Map exMap) {
        int val = getLittleEndian(allBytes[76] & 0xff, allBytes[77] & 0xff);
        if (udp_port != val) {
            udp_port = val;
            exMap.put("dIPDestPort", new MTParameter(new Integer(val), 1, true, 1));
        }
    }

    /**
     * Byte 80 packs D and L together. Each D owns a contiguous range, and L is the offset within
     * it minus 3. Example: 25 is in 21..40, so d=2 and l=25-20-3=2, which becomes index 1 after
     * the decrement below.
     */
    private void parse_I_ETH_FEC(Map exMap) {
        int val = allBytes[80] & 0xff;
        if (eth_fec != val) {
            eth_fec = val;
            int d = 0;
            int l = 1;
            int ad = 3;
            if ((val > 0) && (val < 21)) {
                d = 1;
                l = val - ad;
                eth_fec_l_Max = 21;
            }
            else if ((val > 20) && (val < 41)) {
                d = 2;
                l = val - 20 - ad;
                eth_fec_l_Max = 21;
            }
            else if ((val > 40) && (val < 57)) {
                d = 3;
                l = val - 40 - ad;
                eth_fec_l_Max = 17;
            }
            else if ((val > 56) && (val < 71)) {
                d = 4;
                l = val - 56 - ad;
                eth_fec_l_Max = 15;
            }
            else if ((val > 70) && (val < 83)) {
                d = 5;
                l = val - 70 - ad;
                eth_fec_l_Max = 13;
            }
            else if ((val > 82) && (val < 94)) {
                d = 6;
                l = val - 82 - ad;
                eth_fec_l_Max = 12;
            }
            else if ((val > 93) && (val < 104)) {
                d = 7;
                l = val - 93 - ad;
                eth_fec_l_Max = 11;
            }
            else if ((val > 103) && (val < 113)) {
                d = 8;
                l = val - 103 - ad;
                eth_fec_l_Max = 10;
            }
            else if ((val > 112) && (val < 121)) {
                d = 9;
                l = val - 112 - ad;
                eth_fec_l_Max = 9;
            }
            else if ((val > 120) && (val < 128)) {
                d = 10;
                l = val - 120 - ad;
                eth_fec_l_Max = 8;
            }
            else if ((val > 127) && (val < 135)) {
                d = 11;
                l = val - 127 - ad;
                eth_fec_l_Max = 8;
            }
            else if ((val > 134) && (val < 141)) {
                d = 12;
                l = val - 134 - ad;
                eth_fec_l_Max = 7;
            }
            else if ((val > 140) && (val < 147)) {
                d = 13;
                l = val - 140 - ad;
                eth_fec_l_Max = 7;
            }
            else if ((val > 146) && (val < 152)) {
                d = 14;
                l = val - 146 - ad;
                eth_fec_l_Max = 6;
            }
            else if ((val > 151) && (val < 157)) {
                d = 15;
                l = val - 151 - ad;
                eth_fec_l_Max = 6;
            }
            else if ((val > 156) && (val < 162)) {
                d = 16;
                l = val - 156 - ad;
                eth_fec_l_Max = 6;
            }
            else if ((val > 161) && (val < 167)) {
                d = 17;
                l = val - 161 - ad;
                eth_fec_l_Max = 6;
            }
            else {
                eth_fec_l_Max = 4;
            }
            // Ranges count 4 more than the number of L choices. For d=1 that gives 21-4=17
            // choices, labelled "4".."20".
            eth_fec_l_Max -= 4;
            eth_fec_d = d;
            exMap.put("dFecModeD", ServiceConstants.IntegerParams[eth_fec_d]);
            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name = "Pro-MPEG FEC (L)";
            chInf.choices = new MTChoice[eth_fec_l_Max];
            // Label is index plus 4, so index 1 for val 25 shows "5", which is val minus the range
            // base of 20.
            for (int i = 0; i < chInf.choices.length; i++) {
                chInf.choices[i] = new MTChoice(String.valueOf(4 + i),
                                                null,
                                                true);
            }
            MTParameter p = new MTParameter(chInf, 22, true, 2);
            exMap.put("dFecModeL_INFO", p);
            // Also stored in parameters so later lookups see the choice list matching the new D.
            parameters.put("dFecModeL_INFO", p);
            // The L choice list is published before the L value, so the new index exists in the
            // list it refers to.
            changeParameterInfo_FEC(exMap);
            // Converts the range offset to a 0-based choice index: val 4 with d=1 gives l=1, so
            // index 0.
            l--;
            if (eth_fec_l != l) {
                eth_fec_l = l;
                exMap.put("dFecModeL", ServiceConstants.IntegerParams[eth_fec_l]);
            }
        }
    }

    private void setFEC_D(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), eth_fec_d, 0, 17);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Keeps the current L when changing D.
        int toSend = getFECVal(v, eth_fec_l);
        // If the combined value exceeds 100, L falls back to index 0. Example: d=6 with L index 16
        // gives 83+16+3=102, so 86 is sent instead.
        if (toSend > 100) {
            toSend = getFECVal(v, 0);
        }
        setOneParameterByteVal("dFecMode", 16, toSend);
    }

    private void setFEC_L(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), eth_fec_l, 0, eth_fec_l_Max);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Keeps the current D when changing L.
        v = getFECVal(eth_fec_d, v);
        setOneParameterByteVal("dFecMode", 16, v);
    }

    // inverse of the D/L decoding done in parse_I_ETH_FEC
    private int getFECVal(int d, int l) {

        // Example: d=2 and L index 1 give 21+1+3=25, which parse_I_ETH_FEC decodes back to d=2,
        // index 1.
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
            default:
                return 0;
        }
    }

    private void parse_I_ETH_DHCP(Map exMap) {
        int val = allBytes[81] & 0x01;
        if (eth_dhcp != val) {
            eth_dhcp = val;
            exMap.put("dDhcpMode", ServiceConstants.IntegerParams[val]);
        }
    }

    private void parse_I_ETH_MODE(Map exMap, boolean callRefreshSelection) {
        // On model 0 without Ethernet input, raw 2 maps to 1 and 0 or 1 map to 0, so only two
        // modes are published.
        if ((cardModel == 0) && !ethInputSupported_3811) {
            int val = checkRange(allBytes[82], 0, 2);
            val = (val == 2)
                  ? 1
                  : 0;
            if (eth_mode != val) {
                eth_mode = val;
                exMap.put("dEthMode", ServiceConstants.IntegerParams[val]);
                processEthStatus(exMap);
            }
        }
        else {
            int val = checkRange(allBytes[82], 0, 2);

            if (eth_mode != val) {

                boolean sendCommand = false;
                // Decided before eth_mode is overwritten, since the check needs the previous mode.
                if (eth_mode == 1 && vid_in_src == 2) {
                    // reselect the video input once the Ethernet mode has changed
                    sendCommand = true;
                }

                eth_mode = val;
                exMap.put("dEthMode", ServiceConstants.IntegerParams[val]);
                processEthStatus(exMap);
                if (callRefreshSelection) {
                    buildInputSelections(exMap);
                }
                if (sendCommand) {
                    // Sent on its own thread so the parse returns without waiting for the command
                    // to go out.
                    new Thread(new Runnable() {
                        public void run() {
                            setOneParameterByteVal("vSelectTypeIn", 0, 5);
                        }
                    }).start();
                }
            }

        }
        processMasterBackupInfos(exMap);
    }

    private void processMasterBackupInfos(Map exMap) {
        // Applies only for service versions 330 through 899.
        if ((serviceVersion >= 330) && (serviceVersion < 900)) {
            if (!(cardModel == 0) || ethInputSupported_3811) {
                boolean ethInActive = (eth_mode == 1);
                MTParameter p = (MTParameter) parameters.get("dInputSelectMaster_INFO");
                if (p != null) {
                    MTChoiceInfo info = (MTChoiceInfo) p.getValue();
                    // Choice 2 is active only while eth_mode is 1. The map is touched only when
                    // that flag actually flips.
                    if (info.choices[2].active != ethInActive) {
                        info.choices[2].active = ethInActive;
                        // The same info object is published under both the master and backup keys.
                        exMap.put("dInputSelectMaster_INFO",
                                  p);
                        exMap.put("dInputSelectBackup_INFO",
                                  p);
                    }
                }
            }
        }
    }

    private int getBigEndianValue_2Bytes(int idx) {
        // The byte at idx is the low byte and idx+1 is the high byte. Example: 0x34, 0x12 give
        // 0x1234 = 4660.
        return (allBytes[idx] & 255) | ((allBytes[idx + 1] & 255) << 8);
    }

    private void parse_I_PROGNUMBER_TO_DEC(Map exMap) {
        int val = getBigEndianValue_2Bytes(92);
        if (progNumber_to_dec != val) {
            progNumber_to_dec = val;
            exMap.put("dPognumberToDec", new MTParameter(new Integer(val), 1, true, 1));
        }
    }

    private void parse_I_DECODED_VID_PID(Map exMap) {
        int val = getBigEndianValue_2Bytes(96);
        if (decoded_vid_pid != val) {
            decoded_vid_pid = val;
            exMap.put("dDecodedVidPID", new MTParameter(new Integer(val), 1, true, 1));
        }
    }

    private void parse_I_DECODED_AUD_PID(Map exMap) {
        int val = getBigEndianValue_2Bytes(100);
        if (decoded_aud_pid != val) {
            decoded_aud_pid = val;
            exMap.put("dDecodedAudPID", new MTParameter(new Integer(val), 1, true, 1));
        }
    }

    private void parse_I_OUT_LINE_LENGHT(Map exMap) {
        int val = checkRange(allBytes[104], 0, 3);
        if (out_line_length != val) {
            out_line_length = val;
            exMap.put("dOutLineLen", ServiceConstants.IntegerParams[val]);
        }
    }

    private void parse_I_FORCED_IN_AFD(Map exMap) {
        // Only the low nibble is used, so the value is always 0..15.
        int val = allBytes[108] & 0x0F;
        if (forced_in_afd != val) {
            forced_in_afd = val;
            exMap.put("vForcedInAFD", ServiceConstants.IntegerParams[val]);
        }
    }

    private void set_I_FORCED_IN_AFD(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), forced_in_afd, 0x0F, "vForcedInAFD", 22);
    }

    private void parse_I_CLOSED_CAPTION(Map exMap) {
        int val = checkRange(allBytes[109], 0, 1);
        if (closed_caption != val) {
            closed_caption = val;
            exMap.put("vCCInsert", ServiceConstants.IntegerParams[val]);
        }
    }

    private void setCCInsert(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), closed_caption, 1, "vCCInsert", 23);
    }

    private void parse_I_TELETEXT(Map exMap) {
        int val = checkRange(allBytes[282], 0, 1);
        if (tt_insert != val) {
            tt_insert = val;
            exMap.put("vTeletextInsert", ServiceConstants.IntegerParams[val]);
            // Teletext and metadata insertion both re-run the line warning check, since each
            // changes the same warning state.
            checkLineWarning(exMap);
        }
    }

    private void setTT_INSERT(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), tt_insert, 1, "vTeletextInsert", 67);
    }

    private void parse_I_VCHIP_INSERT(Map exMap) {
        int val = allBytes[110] & 0x01;
        if (vchip_insert != val) {
            vchip_insert = val;
            exMap.put("vChipInsert", ServiceConstants.IntegerParams[val]);
        }
    }

    private void set_VChipInsert(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), vchip_insert, 1, "vChipInsert", 24);
    }

    private void parse_I_DOLBY_MD_INSERT(Map exMap) {
        int val = allBytes[111] & 0x01;
        if (dolby_md_insert != val) {
            dolby_md_insert = val;
            exMap.put("dMetaDataInsert", ServiceConstants.IntegerParams[val]);
            checkLineWarning(exMap);
            // Re-derives all Dolby program statuses whenever the insertion flag changes.
            checkMetadataStatuses(exMap);
        }
    }

    private void checkMetadataStatuses(Map exMap) {
        parseDolyProg1CodingMode(exMap);
        parseDolyProg2CodingMode(exMap);
        parseDolyProgLFE(exMap);
        parseDolyProg1Dialnorm(exMap);
        parseDolyProg2Dialnorm(exMap);
        parseDolyProgConfig(exMap);
    }

    private void set_DOLBY_MD_INSERT(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), dolby_md_insert, 1, "dMetaDataInsert", 25);
    }

    private void parse_I_DOLBY_DIALNORM(Map exMap) {
        // The byte holds 31 minus the shown index. Example: byte 31 gives index 0, byte 1 gives
        // index 30.
        int val = 31 - allBytes[113];
        val = checkRange(val, 0, 30);
        if (dolby_dialnorm != val) {
            dolby_dialnorm = val;
            exMap.put("dDialNorm", ServiceConstants.IntegerParams[val]);
        }
    }

    private void set_DOLBY_DIALNORM(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dolby_dialnorm, 0, 30);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Inverse of the parse: index 0 is written as 31, and index 30 as 1.
        v = 31 - v;
        setOneParameterByteVal("dDialNorm", 27, v);
    }

    private void parse_I_DOLBY_DIALNORM2(Map exMap) {
        // Same 31-minus encoding as byte 113, read from byte 441.
        int val = 31 - allBytes[441];
        val = checkRange(val, 0, 30);
        if (dolby_dialnorm2 != val) {
            dolby_dialnorm2 = val;
            exMap.put("dDialNorm2", ServiceConstants.IntegerParams[val]);
        }
    }

    private void set_DOLBY_DIALNORM2(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dolby_dialnorm2, 0, 30);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        v = 31 - v;
        setOneParameterByteVal("dDialNorm2", 119, v);
    }

    private void parse_I_DOLBY_DOWNMIX(Map exMap) {
        // Bit 0 of byte 114 is downmix for output 0, and bit 1 is downmix for output 1.
        int val = allBytes[114] & 0x01;
        if (dolby_downmix[0] != val) {
            dolby_downmix[0] = val;
            exMap.put(DMIX_OU_CH[0], ServiceConstants.IntegerParams[val]);
            processDialnormInfo(0, exMap);
        }
        val = (allBytes[114] >> 1) & 0x01;
        if (dolby_downmix[1] != val) {
            dolby_downmix[1] = val;
            exMap.put(DMIX_OU_CH[1], ServiceConstants.IntegerParams[val]);
            processDialnormInfo(1, exMap);
        }
    }

    private void processDialnormInfo(int idx, Map exMap) {
        // Waits until both downmix and metadata source have been read. The flag is true only for
        // downmix on with source 0.
        if ((dolby_downmix[idx] != -1) && (dolby_mdSource != -1)) {
            changeParameterInfo(exMap,
                                DIAL_NORMS_INFO[idx],
                                ((dolby_downmix[idx] == 1) && (dolby_mdSource == 0)),
                                null);
        }
    }

    private void set_DOLBY_DOWNMIX_0(String type, Object val) {
        int v = ((Integer) val).intValue();
        v = DensiteByteParser.getNewIntVal(type, v, dolby_downmix[0], 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Both bits share one byte, so the other output's bit is rebuilt into the value to keep it
        // unchanged.
        v = v | (dolby_downmix[1] << 1);
        setOneParameterByteVal(DMIX_OU_CH[0], 28, v);
    }

    private void set_DOLBY_DOWNMIX_1(String type, Object val) {
        int v = ((Integer) val).intValue();
        v = DensiteByteParser.getNewIntVal(type, v, dolby_downmix[1], 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Mirror of set_DOLBY_DOWNMIX_0: the new bit goes to position 1 and output 0's bit is kept
        // at position 0.
        v = (v << 1) | dolby_downmix[0];
        setOneParameterByteVal(DMIX_OU_CH[1], 28, v);
    }

    private void parse_DOLBY_GEN1PROFILE(Map exMap) {
        int val = checkRange(allBytes[112], 0, 3);
        if (dolbyProfileSource[0] != val) {
            dolbyProfileSource[0] = val;
            exMap.put("dGen1Profile", ServiceConstants.IntegerParams[val]);
        }
    }

}
