package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

/**
 * Card service that caches the last values the card reported for option flags, mixer IDs, up/down
 * mix mode and dynamic processing. The parsers export only changed values into the map, except
 * where noted, and the setters build outgoing command messages from the new value plus the cached
 * state.
 */
public class MTDensiteService_80 extends MTDensiteCardService2 implements UAP1781_0042Interface, GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {
    /**
     * One flag per channel 0 to 7. _1071 exports raw channel status only for channels whose flag
     * is set.
     */
    protected boolean validChannels[] = {false, false, false, false, false, false, false, false};

    /**
     * Stays -1 until the version is known, so before then _10B1 handles the option byte with the
     * rules for versions below 300.
     */
    protected int serviceVersion = -1;

    // mixer
    private byte mixerSrc[][] = new byte[8][4];
    /**
     * Eight outputs with 4 ID bytes each, for source above and destination here, always stored
     * with bit 7 cleared.
     */
    private byte mixerDst[][] = new byte[8][4];
    /**
     * -1 means not reported yet, so the first mixer report always exports the flag for that
     * channel.
     */
    private int mixerOutSrcID_Overwrite[] = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int mixerOutDstID_Overwrite[] = {-1, -1, -1, -1, -1, -1, -1, -1};

    // options
    private int option_iap = -1;
    /**
     * Option states start at -1 so the first option status message exports each of them.
     */
    private int option_mix = -1;
    private int option_dDec = -1;
    private int option_dup = -1;

    // dynamic processing
    private byte dynaProcBytes[][] = new byte[16][];
    /**
     * Sixteen channels. The threshold and gain setters use these entries directly, so each entry
     * must exist before its setter is called. A par that is not an Integer throws
     * ClassCastException.
     */
    private GenericControlParameterClass dynaProcCompTh[] = new GenericControlParameterClass[16];
    /**
     * -1 means not reported yet.
     */
    private int dynaProcCompRatio[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private GenericControlParameterClass dynaProcExpTh[] = new GenericControlParameterClass[16];
    private int dynaProcExpRatio[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private GenericControlParameterClass dynaProcDynaGain[] = new GenericControlParameterClass[16];

    /**
     * -1 until the card first reports a mode. setUpDnMixMode also passes it to getNewIntVal as the
     * current value.
     */
    private int upDnMixValue = -1;
    private int option_dEncE = -1;
    private int option_dEncD = -1;
    private int option_LM100 = -1;

    /**
     * Set dynamic processing channel 9
     *
     * @param par - value
     */
    public void setDynProcCompTh_9(final String serviceName, final Object par) {
        // Thresholds go through the parameter entry rather than through setDynaProcChannel.
        dynaProcCompTh[9].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 10
     *
     * @param par - value
     */
    public void setDynProcCompTh_10(final String serviceName, final Object par) {
        dynaProcCompTh[10].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 11
     *
     * @param par - value
     */
    public void setDynProcCompTh_11(final String serviceName, final Object par) {
        dynaProcCompTh[11].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 12
     *
     * @param par - value
     */
    public void setDynProcCompTh_12(final String serviceName, final Object par) {
        dynaProcCompTh[12].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 13
     *
     * @param par - value
     */
    public void setDynProcCompTh_13(final String serviceName, final Object par) {
        dynaProcCompTh[13].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 14
     *
     * @param par - value
     */
    public void setDynProcCompTh_14(final String serviceName, final Object par) {
        dynaProcCompTh[14].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 15
     *
     * @param par - value
     */
    public void setDynProcCompTh_15(final String serviceName, final Object par) {
        dynaProcCompTh[15].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 0
     *
     * @param par - value
     */
    public void setDynProcCompRatio_0(final String serviceName, final Object par) {
        // The numbered setters only fix the channel index and delegate to the shared helper.
        setDynProcCompRatio(0, serviceName, par);
    }

    /**
     * Set dynamic processing channel 1
     *
     * @param par - value
     */
    public void setDynProcCompRatio_1(final String serviceName, final Object par) {
        setDynProcCompRatio(1, serviceName, par);
    }

    /**
     * Set dynamic processing channel 2
     *
     * @param par - value
     */
    public void setDynProcCompRatio_2(final String serviceName, final Object par) {
        setDynProcCompRatio(2, serviceName, par);
    }

    /**
     * Set dynamic processing channel 3
     *
     * @param par - value
     */
    public void setDynProcCompRatio_3(final String serviceName, final Object par) {
        setDynProcCompRatio(3, serviceName, par);
    }

    /**
     * Set dynamic processing channel 4
     *
     * @param par - value
     */
    public void setDynProcCompRatio_4(final String serviceName, final Object par) {
        setDynProcCompRatio(4, serviceName, par);
    }

    /**
     * Set dynamic processing channel 5
     *
     * @param par - value
     */
    public void setDynProcCompRatio_5(final String serviceName, final Object par) {
        setDynProcCompRatio(5, serviceName, par);
    }

    /**
     * Set dynamic processing channel 6
     *
     * @param par - value
     */
    public void setDynProcCompRatio_6(final String serviceName, final Object par) {
        setDynProcCompRatio(6, serviceName, par);
    }

    /**
     * Set dynamic processing channel 7
     *
     * @param par - value
     */
    public void setDynProcCompRatio_7(final String serviceName, final Object par) {
        setDynProcCompRatio(7, serviceName, par);
    }

    /**
     * Set dynamic processing channel 8
     *
     * @param par - value
     */
    public void setDynProcCompRatio_8(final String serviceName, final Object par) {
        setDynProcCompRatio(8, serviceName, par);
    }

    /**
     * Set dynamic processing channel 9
     *
     * @param par - value
     */
    public void setDynProcCompRatio_9(final String serviceName, final Object par) {
        setDynProcCompRatio(9, serviceName, par);
    }

    /**
     * Set dynamic processing channel 10
     *
     * @param par - value
     */
    public void setDynProcCompRatio_10(final String serviceName, final Object par) {
        setDynProcCompRatio(10, serviceName, par);
    }

    /**
     * Set dynamic processing channel 11
     *
     * @param par - value
     */
    public void setDynProcCompRatio_11(final String serviceName, final Object par) {
        setDynProcCompRatio(11, serviceName, par);
    }

    /**
     * Set dynamic processing channel 12
     *
     * @param par - value
     */
    public void setDynProcCompRatio_12(final String serviceName, final Object par) {
        setDynProcCompRatio(12, serviceName, par);
    }

    /**
     * Set dynamic processing channel 13
     *
     * @param par - value
     */
    public void setDynProcCompRatio_13(final String serviceName, final Object par) {
        setDynProcCompRatio(13, serviceName, par);
    }

    /**
     * Set dynamic processing channel 14
     *
     * @param par - value
     */
    public void setDynProcCompRatio_14(final String serviceName, final Object par) {
        setDynProcCompRatio(14, serviceName, par);
    }

    /**
     * Set dynamic processing channel 15
     *
     * @param par - value
     */
    public void setDynProcCompRatio_15(final String serviceName, final Object par) {
        setDynProcCompRatio(15, serviceName, par);
    }

    private void setDynProcCompRatio(final int channel, final String serviceName, final Object par) {
        // Integer.MAX_VALUE from getNewIntVal means nothing is to be sent. Accepted ratios are 0
        // to 8, and the last reported ratio is passed as the current value.
        int newVal = DensiteByteParser.getNewIntVal(serviceName, ((Integer) par).intValue(), dynaProcCompRatio[channel], 0, 8);
        if (newVal == Integer.MAX_VALUE) return;
        // The compression ratio is byte 6 of the channel settings block.
        setDynaProcChannel(channel, 6, (byte) newVal, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[channel]);
    }

    /**
     * Set dynamic processing channel 0
     *
     * @param par - value
     */
    public void setDynProcExpTh_0(final String serviceName, final Object par) {
        // Expansion thresholds are handled by the parameter entry and never touch dynaProcBytes
        // here.
        dynaProcExpTh[0].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 1
     *
     * @param par - value
     */
    public void setDynProcExpTh_1(final String serviceName, final Object par) {
        dynaProcExpTh[1].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 2
     *
     * @param par - value
     */
    public void setDynProcExpTh_2(final String serviceName, final Object par) {
        dynaProcExpTh[2].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 3
     *
     * @param par - value
     */
    public void setDynProcExpTh_3(final String serviceName, final Object par) {
        dynaProcExpTh[3].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 4
     *
     * @param par - value
     */
    public void setDynProcExpTh_4(final String serviceName, final Object par) {
        dynaProcExpTh[4].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 5
     *
     * @param par - value
     */
    public void setDynProcExpTh_5(final String serviceName, final Object par) {
        dynaProcExpTh[5].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 6
     *
     * @param par - value
     */
    public void setDynProcExpTh_6(final String serviceName, final Object par) {
        dynaProcExpTh[6].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 7
     *
     * @param par - value
     */
    public void setDynProcExpTh_7(final String serviceName, final Object par) {
        dynaProcExpTh[7].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 8
     *
     * @param par - value
     */
    public void setDynProcExpTh_8(final String serviceName, final Object par) {
        dynaProcExpTh[8].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 9
     *
     * @param par - value
     */
    public void setDynProcExpTh_9(final String serviceName, final Object par) {
        dynaProcExpTh[9].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 10
     *
     * @param par - value
     */
    public void setDynProcExpTh_10(final String serviceName, final Object par) {
        dynaProcExpTh[10].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 11
     *
     * @param par - value
     */
    public void setDynProcExpTh_11(final String serviceName, final Object par) {
        dynaProcExpTh[11].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 12
     *
     * @param par - value
     */
    public void setDynProcExpTh_12(final String serviceName, final Object par) {
        dynaProcExpTh[12].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 13
     *
     * @param par - value
     */
    public void setDynProcExpTh_13(final String serviceName, final Object par) {
        dynaProcExpTh[13].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 14
     *
     * @param par - value
     */
    public void setDynProcExpTh_14(final String serviceName, final Object par) {
        dynaProcExpTh[14].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 15
     *
     * @param par - value
     */
    public void setDynProcExpTh_15(final String serviceName, final Object par) {
        dynaProcExpTh[15].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 0
     *
     * @param par - value
     */
    public void setDynProcExpRatio_0(final String serviceName, final Object par) {
        setDynProcExpRatio(0, serviceName, par);
    }

    /**
     * Set dynamic processing channel 1
     *
     * @param par - value
     */
    public void setDynProcExpRatio_1(final String serviceName, final Object par) {
        setDynProcExpRatio(1, serviceName, par);
    }

    /**
     * Set dynamic processing channel 2
     *
     * @param par - value
     */
    public void setDynProcExpRatio_2(final String serviceName, final Object par) {
        setDynProcExpRatio(2, serviceName, par);
    }

    /**
     * Set dynamic processing channel 3
     *
     * @param par - value
     */
    public void setDynProcExpRatio_3(final String serviceName, final Object par) {
        setDynProcExpRatio(3, serviceName, par);
    }

    /**
     * Set dynamic processing channel 4
     *
     * @param par - value
     */
    public void setDynProcExpRatio_4(final String serviceName, final Object par) {
        setDynProcExpRatio(4, serviceName, par);
    }

    /**
     * Set dynamic processing channel 5
     *
     * @param par - value
     */
    public void setDynProcExpRatio_5(final String serviceName, final Object par) {
        setDynProcExpRatio(5, serviceName, par);
    }

    /**
     * Set dynamic processing channel 6
     *
     * @param par - value
     */
    public void setDynProcExpRatio_6(final String serviceName, final Object par) {
        setDynProcExpRatio(6, serviceName, par);
    }

    /**
     * Set dynamic processing channel 7
     *
     * @param par - value
     */
    public void setDynProcExpRatio_7(final String serviceName, final Object par) {
        setDynProcExpRatio(7, serviceName, par);
    }

    /**
     * Set dynamic processing channel 8
     *
     * @param par - value
     */
    public void setDynProcExpRatio_8(final String serviceName, final Object par) {
        setDynProcExpRatio(8, serviceName, par);
    }

    /**
     * Set dynamic processing channel 9
     *
     * @param par - value
     */
    public void setDynProcExpRatio_9(final String serviceName, final Object par) {
        setDynProcExpRatio(9, serviceName, par);
    }

    /**
     * Set dynamic processing channel 10
     *
     * @param par - value
     */
    public void setDynProcExpRatio_10(final String serviceName, final Object par) {
        setDynProcExpRatio(10, serviceName, par);
    }

    /**
     * Set dynamic processing channel 11
     *
     * @param par - value
     */
    public void setDynProcExpRatio_11(final String serviceName, final Object par) {
        setDynProcExpRatio(11, serviceName, par);
    }

    /**
     * Set dynamic processing channel 12
     *
     * @param par - value
     */
    public void setDynProcExpRatio_12(final String serviceName, final Object par) {
        setDynProcExpRatio(12, serviceName, par);
    }

    /**
     * Set dynamic processing channel 13
     *
     * @param par - value
     */
    public void setDynProcExpRatio_13(final String serviceName, final Object par) {
        setDynProcExpRatio(13, serviceName, par);
    }

    /**
     * Set dynamic processing channel 14
     *
     * @param par - value
     */
    public void setDynProcExpRatio_14(final String serviceName, final Object par) {
        setDynProcExpRatio(14, serviceName, par);
    }

    /**
     * Set dynamic processing channel 15
     *
     * @param par - value
     */
    public void setDynProcExpRatio_15(final String serviceName, final Object par) {
        setDynProcExpRatio(15, serviceName, par);
    }

    private void setDynProcExpRatio(final int channel, final String serviceName, final Object par) {
        // Same 0 to 8 range as the compression ratio, checked against the last reported expansion
        // ratio.
        int newVal = DensiteByteParser.getNewIntVal(serviceName, ((Integer) par).intValue(), dynaProcExpRatio[channel], 0, 8);
        if (newVal == Integer.MAX_VALUE) return;
        // The expansion ratio is byte 8 of the channel settings block.
        setDynaProcChannel(channel, 8, (byte) newVal, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[channel]);
    }


    /**
     * Update one byte of the dynamic processing settings of a channel and send them to the card.
     * While the channel settings are still unknown, they are requested from the card instead.
     */
    public void setDynaProcChannel(int ch, int index, byte value, final String serviceName) {
        // When the settings of this channel have not been received from the card yet, the
        // requested value is not stored or sent. Only a read request goes out, so the caller has
        // to set the value again once the card has answered.
        if (dynaProcBytes[ch] != null) {
            // The index must be below the length of the stored array for this channel. The ratio
            // setters use 6 and 8, so the array needs at least 9 bytes.
            dynaProcBytes[ch][index] = value;
            sendDynaProcMsg(ch, serviceName);
        } else {
            // A 3-byte read request: the header bytes, then the channel number.
            byte message[] = new byte[3];
            message[0] = (byte) 0x15;
            message[1] = (byte) 0x00;
            message[2] = (byte) ch;
            // 5376 is 0x1500, the same value as the two header bytes above; 5378 and 5506 below
            // pair with their headers the same way.
            setCommand(5376, message, serviceName, true);
        }
    }

    /**
     * Set dynamic processing channel 0
     *
     * @param par - value
     */
    public void setDynProcGain_0(final String serviceName, final Object par) {
        // Gain is handled by the parameter entry, like the thresholds.
        dynaProcDynaGain[0].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 1
     *
     * @param par - value
     */
    public void setDynProcGain_1(final String serviceName, final Object par) {
        dynaProcDynaGain[1].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 2
     *
     * @param par - value
     */
    public void setDynProcGain_2(final String serviceName, final Object par) {
        dynaProcDynaGain[2].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 3
     *
     * @param par - value
     */
    public void setDynProcGain_3(final String serviceName, final Object par) {
        dynaProcDynaGain[3].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 4
     *
     * @param par - value
     */
    public void setDynProcGain_4(final String serviceName, final Object par) {
        dynaProcDynaGain[4].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 5
     *
     * @param par - value
     */
    public void setDynProcGain_5(final String serviceName, final Object par) {
        dynaProcDynaGain[5].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 6
     *
     * @param par - value
     */
    public void setDynProcGain_6(final String serviceName, final Object par) {
        dynaProcDynaGain[6].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 7
     *
     * @param par - value
     */
    public void setDynProcGain_7(final String serviceName, final Object par) {
        dynaProcDynaGain[7].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 8
     *
     * @param par - value
     */
    public void setDynProcGain_8(final String serviceName, final Object par) {
        dynaProcDynaGain[8].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 9
     *
     * @param par - value
     */
    public void setDynProcGain_9(final String serviceName, final Object par) {
        dynaProcDynaGain[9].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 10
     *
     * @param par - value
     */
    public void setDynProcGain_10(final String serviceName, final Object par) {
        dynaProcDynaGain[10].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 11
     *
     * @param par - value
     */
    public void setDynProcGain_11(final String serviceName, final Object par) {
        dynaProcDynaGain[11].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 12
     *
     * @param par - value
     */
    public void setDynProcGain_12(final String serviceName, final Object par) {
        dynaProcDynaGain[12].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 13
     *
     * @param par - value
     */
    public void setDynProcGain_13(final String serviceName, final Object par) {
        dynaProcDynaGain[13].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 14
     *
     * @param par - value
     */
    public void setDynProcGain_14(final String serviceName, final Object par) {
        dynaProcDynaGain[14].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Set dynamic processing channel 15
     *
     * @param par - value
     */
    public void setDynProcGain_15(final String serviceName, final Object par) {
        dynaProcDynaGain[15].setParameterValue(serviceName, (Integer) par);
    }

    /**
     * Send dynamic processing message to card
     *
     * @param ch          - channel number
     * @param serviceName - service name
     */
    private void sendDynaProcMsg(int ch, final String serviceName) {
        // The header takes 3 bytes (two command bytes and the channel), and the channel settings
        // follow.
        byte message[] = new byte[12];
        message[0] = (byte) 0x15;
        message[1] = (byte) 0x02;
        message[2] = (byte) ch;

        // Byte 0 of the stored channel settings is skipped and the rest is copied from message[3]
        // on. The message is 12 bytes, so the stored array may hold at most 10 bytes: 3 + (10 - 1)
        // = 12. With 10 bytes, stored index 6 (compression ratio) lands in message[8] and index 8
        // (expansion ratio) in message[10].
        System.arraycopy(dynaProcBytes[ch], 1, message, 3, dynaProcBytes[ch].length - 1);
        // 5378 is 0x1502, matching the header bytes 0x15 0x02.
        setCommand(5378, message, serviceName, false);
    }


    /**
     * Parse UpDown Mix Mode Param
     *
     * @param cmdData   - command data to parse
     * @param exportMap - map where the data will be saved after the parsing
     * @return boolean - notify message
     */
    private boolean _1581(byte[] cmdData, HashMap exportMap) {
        // Only modes 0 to 2 are taken, which is the same range setUpDnMixMode sends. Any other
        // byte leaves the cached mode alone and exports nothing.
        if (cmdData[0] >= 0 && cmdData[0] <= 2) {
            if (upDnMixValue != cmdData[0]) {
                upDnMixValue = cmdData[0];
                // IntegerParams is indexed by the mode, which was range-checked above.
                exportMap.put("aUpDownMixMode", ServiceConstants.IntegerParams[upDnMixValue]);
                return true;
            }
        }
        return false;
    }

    /**
     * Set Up Down Mix Mode.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setUpDnMixMode(String serviceName, final Object par) {
        // The accepted range 0 to 2 matches what _1581 will take back from the card.
        int newVal = DensiteByteParser.getNewIntVal(serviceName, ((Integer) par).intValue(), upDnMixValue, 0, 2);
        if (newVal == Integer.MAX_VALUE) return;

        byte message[] = new byte[3];
        message[0] = (byte) 0x15;
        message[1] = (byte) 0x82;
        message[2] = (byte) newVal;
        // The fixed parameter key is passed here, not the caller's serviceName.
        setCommand(5506, message, "aUpDownMixMode", false);
    }

    /**
     * Parse serial number information.
     *
     * @param command   - command data to parse
     * @param exportMap - map where the data will be saved after the parsing
     * @return boolean - notify message
     */
    private boolean _0104(MTDensiteCommand command, HashMap exportMap) {
        // A null result means the message could not be parsed as a serial number, and nothing is
        // exported.
        String serialParts[] = DensiteByteParser.parseSerialNumber(command.message);
        if (serialParts != null) {
            // The four parts are joined as first two, dash, last two. For example, parts "AB",
            // "12", "34" and "56" give "AB12-3456".
            exportMap.put("serialNumber", new MTParameter(serialParts[0] + serialParts[1] + "-" + serialParts[2] + serialParts[3], 1, true, 1));
            return true;
        }
        return false;
    }

    /**
     * Parse Channel status parameter
     *
     * @param cmdData   - command data to parse
     * @param exportMap - map where the data will be saved after the parsing
     * @return boolean - notify message
     */
    private boolean _1071(byte[] cmdData, HashMap exportMap) {
        // The channel byte is expected in 0 to 7, the size of validChannels and CH_STATUS.
        int i = checkRange(cmdData[0], 0, 7);
        // For a channel not marked valid, the status is exported with a null value. The method
        // always returns true, so every channel status message is notified.
        exportMap.put(CH_STATUS[i], new MTParameter(validChannels[i] ? cmdData : null, 1, true, 1));
        return true;
    }

    /**
     * Parse Option Status parameter
     *
     * @param cmdData   - command data to parse
     * @param exportMap - map where the data will be saved after the parsing
     * @return boolean - notify message
     */
    private boolean _10B1(byte[] cmdData, HashMap exportMap) {
        // Option byte bits: 0 IAP, 1 up/down mix, 2 decoder and 5 DUP701 (below 310 only), 3 and 4
        // encoder E and D (300 to 309 only), 6 LM100 (300 and up). For example, 0x43 sets bits 0,
        // 1 and 6.
        int tmpvalue = cmdData[0] & 0x1;
        if (option_iap != tmpvalue) {
            option_iap = tmpvalue;
            // Each option is exported only when its bit differs from the cached state.
            exportMap.put("dIAPStatus", ServiceConstants.IntegerParams[option_iap]);
        }

        tmpvalue = (cmdData[0] >> 1) & 0x1;
        if (option_mix != tmpvalue) {
            option_mix = tmpvalue;
            exportMap.put("dUpDownMixStatus", ServiceConstants.IntegerParams[option_mix]);
        }

        // From version 310 on, bit 2 is ignored and the option is reported as present.
        if (serviceVersion < 310) {
            tmpvalue = (cmdData[0] >> 2) & 0x1;
        } else {
            tmpvalue = 1;
        }
        // The cached value is compared with the bit chosen for this version, so a version change
        // can also cause an export.
        if (option_dDec != tmpvalue) {
            option_dDec = tmpvalue;
            exportMap.put("dDOLBY_DECStatus", ServiceConstants.IntegerParams[tmpvalue]);
        }

        // From version 310 on, bit 5 is ignored and the option is reported as present.
        if (serviceVersion < 310) {
            tmpvalue = (cmdData[0] >> 5) & 0x1;
        } else {
            tmpvalue = 1;
        }
        if (option_dup != tmpvalue) {
            option_dup = tmpvalue;
            exportMap.put("dDUP701Status", ServiceConstants.IntegerParams[tmpvalue]);
        }

        // From version 310 on, and below 300, both encoder statuses are fixed values. They are
        // exported on every message, not only on change. Only versions 300 to 309 read them from
        // bits 3 and 4.
        if (serviceVersion >= 310) {
            option_dEncE = 1;
            option_dEncD = 1;
            exportMap.put("dDOLBY_ENCEStatus", ServiceConstants.IntegerParams[option_dEncE]);
            exportMap.put("dDOLBY_ENCDStatus", ServiceConstants.IntegerParams[option_dEncD]);
        } else if (serviceVersion >= 300) {
            tmpvalue = (cmdData[0] >> 3) & 0x1;
            if (option_dEncE != tmpvalue) {
                option_dEncE = tmpvalue;
                exportMap.put("dDOLBY_ENCEStatus", ServiceConstants.IntegerParams[tmpvalue]);
            }
            tmpvalue = (cmdData[0] >> 4) & 0x1;
            if (option_dEncD != tmpvalue) {
                option_dEncD = tmpvalue;
                exportMap.put("dDOLBY_ENCDStatus", ServiceConstants.IntegerParams[tmpvalue]);
            }
        } else {
            option_dEncE = 0;
            option_dEncD = 0;
            exportMap.put("dDOLBY_ENCEStatus", ServiceConstants.IntegerParams[option_dEncE]);
            exportMap.put("dDOLBY_ENCDStatus", ServiceConstants.IntegerParams[option_dEncD]);
        }

        // LM100 is read from bit 6 only from version 300 on. Below that it is forced off and
        // exported on every message.
        if (serviceVersion >= 300) {
            tmpvalue = (cmdData[0] >> 6) & 0x1;
            if (option_LM100 != tmpvalue) {
                option_LM100 = tmpvalue;
                exportMap.put("dLM100Status", ServiceConstants.IntegerParams[tmpvalue]);
            }
        } else {
            option_LM100 = 0;
            exportMap.put("dLM100Status", ServiceConstants.IntegerParams[option_LM100]);
        }
        // Always true, because the version-forced statuses above are exported on every message.
        return true;
    }

    /**
     * Parse data out mixer parameters
     *
     * @param cmdData   - command data to parse
     * @param exportMap - map where the data will be saved after the parsing
     * @return boolean - notify message
     */
    private boolean _1076(byte[] cmdData, Map exportMap) {
        boolean update;
        // The channel byte carries an offset of 0x10, so 0x13 is channel 3. The data must hold at
        // least 9 bytes: the channel, 4 source ID bytes, then 4 destination ID bytes.
        int ch = checkRange(cmdData[0] - 0x10, 0, 7);

        // Bit 7 of the first source ID byte is the source overwrite flag, not part of the ID. Bit
        // 7 of cmdData[5] is the destination flag.
        int tmpValue = (cmdData[1] >> 7) & 1;

        // SrcID Overwrite
        if (mixerOutSrcID_Overwrite[ch] != tmpValue) {
            mixerOutSrcID_Overwrite[ch] = tmpValue;
            exportMap.put(MIXER_OUT_SRC_ID_OVERWRITE[ch], ServiceConstants.IntegerParams[mixerOutSrcID_Overwrite[ch]]);
        }

        // SrcID
        update = false;
        for (int i = 0; i < 4; i++) {
            // Both sides are masked with 0x7F, so a change in the overwrite bit alone does not
            // count as an ID change. For example, 0x85 against a stored 0x05 is equal.
            if ((mixerSrc[ch][i] & 0x7F) != (cmdData[1 + i] & 0x7F)) {
                update = true;
            }
            // Bytes are stored masked even when nothing changed, so the cache never holds the
            // overwrite bit.
            mixerSrc[ch][i] = (byte) (cmdData[1 + i] & 0x7F);
        }
        if (update) {
            // The source IDs are exported only when a masked byte changed. A flag-only change is
            // covered by the export above.
            exportMap.put(MIXER_SRC_ID[ch], new MTParameter(mixerSrc[ch], 1, true, 1));
        }

        //  DstID Overwrite
        tmpValue = (cmdData[5] >> 7) & 1;
        // The destination flag is handled like the source flag, with -1 forcing the first export.
        if (mixerOutDstID_Overwrite[ch] != tmpValue) {
            mixerOutDstID_Overwrite[ch] = tmpValue;
            exportMap.put(MIXER_OUT_DST_ID_OVERWRITE[ch], ServiceConstants.IntegerParams[mixerOutDstID_Overwrite[ch]]);
        }

        // DstID
        update = false;
        for (int i = 0; i < 4; i++) {
            if ((mixerDst[ch][i] & 0x7F) != (cmdData[5 + i] & 0x7F)) {
                update = true;
            }
            mixerDst[ch][i] = (byte) (cmdData[5 + i] & 0x7F);
        }
        if (update) {
            // Exported only when a masked destination byte changed.
            exportMap.put(MIXER_DST_ID[ch], new MTParameter(mixerDst[ch], 1, true, 1));
        }
        // Always true, even when no entry was added to the map.
        return true;
    }

// -----------------------------------------------------------------------------------------------------------------

    /**
     * Set Mixer Output Source ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerSRC_0(String serviceName, final Object par) {
        // par must be a byte array holding the 4 source ID bytes. Any other type throws on the
        // cast.
        setMixerSRC(0, serviceName, (byte[]) par);
    }

    /**
     * Set Mixer Output Source ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerSRC_1(String serviceName, final Object par) {
        setMixerSRC(1, serviceName, (byte[]) par);
    }

    /**
     * Set Mixer Output Source ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerSRC_2(String serviceName, final Object par) {
        setMixerSRC(2, serviceName, (byte[]) par);
    }

    /**
     * Set Mixer Output Source ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerSRC_3(String serviceName, final Object par) {
        setMixerSRC(3, serviceName, (byte[]) par);
    }

    /**
     * Set Mixer Output Source ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerSRC_4(String serviceName, final Object par) {
        setMixerSRC(4, serviceName, (byte[]) par);
    }

    /**
     * Set Mixer Output Source ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerSRC_5(String serviceName, final Object par) {
        setMixerSRC(5, serviceName, (byte[]) par);
    }

    /**
     * Set Mixer Output Source ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerSRC_6(String serviceName, final Object par) {
        setMixerSRC(6, serviceName, (byte[]) par);
    }

    /**
     * Set Mixer Output Source ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerSRC_7(String serviceName, final Object par) {
        setMixerSRC(7, serviceName, (byte[]) par);
    }

    /**
     * The serviceName is not passed on. The message is built only from the channel, the cached
     * flags and the IDs.
     */
    private void setMixerSRC(final int ch, String serviceName, byte[] src) {
        // The new source is sent together with the cached destination and both cached overwrite
        // flags. The cache itself is only updated when _1076 parses the card's next mixer report.
        sendMixerIDMessage(ch, mixerOutSrcID_Overwrite[ch], mixerOutDstID_Overwrite[ch], src, mixerDst[ch]);
    }

//-----------------------------------------------------------------------------------------------------------------

    /**
     * Set Mixer Output Destination ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerDST_0(String serviceName, final Object par) {
        // par must be a byte array holding the 4 destination ID bytes.
        setMixerDST(0, serviceName, (byte[]) par);
    }

    /**
     * Set Mixer Output Destination ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerDST_1(String serviceName, final Object par) {
        setMixerDST(1, serviceName, (byte[]) par);
    }

    /**
     * Set Mixer Output Destination ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerDST_2(String serviceName, final Object par) {
        setMixerDST(2, serviceName, (byte[]) par);
    }

    /**
     * Set Mixer Output Destination ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerDST_3(String serviceName, final Object par) {
        setMixerDST(3, serviceName, (byte[]) par);
    }

    /**
     * Set Mixer Output Destination ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerDST_4(String serviceName, final Object par) {
        setMixerDST(4, serviceName, (byte[]) par);
    }

    /**
     * Set Mixer Output Destination ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerDST_5(String serviceName, final Object par) {
        setMixerDST(5, serviceName, (byte[]) par);
    }

    /**
     * Set Mixer Output Destination ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerDST_6(String serviceName, final Object par) {
        setMixerDST(6, serviceName, (byte[]) par);
    }

    /**
     * Set Mixer Output Destination ID.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerDST_7(String serviceName, final Object par) {
        setMixerDST(7, serviceName, (byte[]) par);
    }

    private void setMixerDST(final int ch, String serviceName, byte[] dst) {
        // The new destination is sent with the cached source and flags. mixerDst is only updated
        // later, by _1076.
        sendMixerIDMessage(ch, mixerOutSrcID_Overwrite[ch], mixerOutDstID_Overwrite[ch], mixerSrc[ch], dst);
    }

//-----------------------------------------------------------------------------------------------------------------

    /**
     * Set Mixer Output Source ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteSrc_0(String serviceName, final Object par) {
        // These delegate with the channel index only. par must be an Integer or the cast throws.
        setMixerOverwriteSrc(0, serviceName, (Integer) par);
    }

    /**
     * Set Mixer Output Source ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteSrc_1(String serviceName, final Object par) {
        setMixerOverwriteSrc(1, serviceName, (Integer) par);
    }

    /**
     * Set Mixer Output Source ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteSrc_2(String serviceName, final Object par) {
        setMixerOverwriteSrc(2, serviceName, (Integer) par);
    }

    /**
     * Set Mixer Output Source ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteSrc_3(String serviceName, final Object par) {
        setMixerOverwriteSrc(3, serviceName, (Integer) par);
    }

    /**
     * Set Mixer Output Source ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteSrc_4(String serviceName, final Object par) {
        setMixerOverwriteSrc(4, serviceName, (Integer) par);
    }

    /**
     * Set Mixer Output Source ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteSrc_5(String serviceName, final Object par) {
        setMixerOverwriteSrc(5, serviceName, (Integer) par);
    }

    /**
     * Set Mixer Output Source ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteSrc_6(String serviceName, final Object par) {
        setMixerOverwriteSrc(6, serviceName, (Integer) par);
    }

    /**
     * Set Mixer Output Source ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteSrc_7(String serviceName, final Object par) {
        setMixerOverwriteSrc(7, serviceName, (Integer) par);
    }

//-----------------------------------------------------------------------------------------------------------------

    /**
     * Set Mixer Output Destination ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteDst_0(String serviceName, final Object par) {
        // The same delegation as the source flag setters, for the destination flag.
        setMixerOverwriteDst(0, serviceName, (Integer) par);
    }

    /**
     * Set Mixer Output Destination ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteDst_1(String serviceName, final Object par) {
        setMixerOverwriteDst(1, serviceName, (Integer) par);
    }

    /**
     * Set Mixer Output Destination ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteDst_2(String serviceName, final Object par) {
        setMixerOverwriteDst(2, serviceName, (Integer) par);
    }

    /**
     * Set Mixer Output Destination ID Overwrite.
     *
     * @param serviceName - service name the action comes from
     * @param par         - parameter object that holds the new parameter value
     */
    public void setMixerOverwriteDst_3(String serviceName, final Object par) {
        setMixerOverwriteDst(3, serviceName, (Integer) par);
    }
}
