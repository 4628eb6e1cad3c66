package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Imaging service: audio mixer and timecode detection handling, along with
 * serial number and audio option checks.
 */
public class ImagingService_0135 extends MTGenImagingService_32 implements
    XVP801i_124Interface, AR_ConverterListener,
    MillisCountTimerClient, GenericControlParameterListener,
    RGBGenericProcampListener
{
    protected static String SET_S = "SET";

    /**
     * Holds the channel select info parameters that checkABus looks up by key. Each must be an
     * MTParameter wrapping an MTChoiceInfo.
     */
    protected HashMap parameters = new HashMap();
    protected boolean factoryDone = true;


    /*--------- AudioMixer related fields -----------*/
    int[] mix_mode_HD = new int[]{ // bypass/mix
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * -1 marks a mixer slot not yet read, so the first read of any other value counts as a change
     * and is reported.
     */
    int[] mix_aBus_HD = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_aCh_HD = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_bBus_HD = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_bCh_HD = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_mute_HD = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_mixLvl_HD = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

        /*
         * simplified mix mgmt: _S fields hold the values read from the card
         */
    int[] mix_mode_HD_S = new int[]{ // bypass/mix
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_aBus_HD_S = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_aCh_HD_S = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_bBus_HD_S = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_bCh_HD_S = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_mute_HD_S = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    //src_a levels
    protected GenericControlParameterClass[] mix_aLevelParameters_HD = new GenericControlParameterClass[16];
    //src_b levels
    protected GenericControlParameterClass[] mix_bLevelParameters_HD = new GenericControlParameterClass[16];

    int[] mix_mode_SD = new int[]{ // bypass/mix
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_mute_SD = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_mixLvl_SD = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

        /*
         * simplified mix mgmt: _S fields hold the values read from the card
         */
    int[] mix_mode_SD_S = new int[]{ // bypass/mix
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_mute_SD_S = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    protected GenericControlParameterClass[] mix_aLevelParameters_SD = new GenericControlParameterClass[16];
    protected GenericControlParameterClass[] mix_bLevelParameters_SD = new GenericControlParameterClass[16];

    protected int aud_option = 0;
    protected int cardSystem = -1;

    /**
     * An index into the timecode line choices, with 0 as Auto, not the raw register value.
     */
    protected int tcDetVal;

    protected int audioOption_v = -1;

    protected int srcType = -1;

    private boolean exitPreset;
    private String serialNumber;

    /**
     * One mute alarm per HD mixer, indexed like mix_mute_HD.
     */
    private OverallStatusSupportedAlarm[] logID_AudMix_HD_Mute = new OverallStatusSupportedAlarm[16];

    private OverallStatusSupportedAlarm[] logID_AudMix_SD_Mute = new OverallStatusSupportedAlarm[16];

    /*--------- end AudioMixer related fields -----------*/


    public Object getRcpFactory(Object item) {
        factoryDone = true;
        // Always returns the value 0.
        return new MTParameter(new Integer(0), 1, true, 2);
    }

    protected void checkSpecialCases(byte[] data) {
        // A clear 0x40 bit in data[2] re-requests page 6, and a clear 0x10 bit in data[1]
        // re-requests page 4. A set bit sends nothing.
        if ((data[2] & 0x40) == 0)
        { // subscribe to page 6
            reqQueue.send(getCommand(6));
        }

        if ((data[1] & 0x10) == 0)
        { // subscribe to page4
            reqQueue.send(getCommand(4));
        }

        // exitPreset is only logged and cleared here.
        if (exitPreset) {
            log.info("*** Patch TIMEOUT page 4 resolved. Page 1 (procamp will be accepted...");
            exitPreset = false;
        }
    }

    protected Object getTCDetect_INFO() {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Timecode Detect Line";

        //check in format
        int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);

        MTChoice[] choice;
        // Even format codes are SD. Choice i carries the label of the raw value it is written as:
        // in SD it is written as 9 + i, so choice 1 is "10" and choice 11 is "20"; in HD it is 6 +
        // i, so labels run "7" to "22". Auto is written as the base value itself.
        if (inFormat % 2 == 0) // SD
        { // SD format
            choice = new MTChoice[12];
            choice[0] = new MTChoice("Auto", "AUTO", true);
            for (int i = 1; i < choice.length; i++) {
                choice[i] = new MTChoice(
                    String.valueOf(9 + i), null, true);
            }

        } else // HD
        {
            choice = new MTChoice[17];
            choice[0] = new MTChoice("Auto", "AUTO", true);
            for (int i = 1; i < choice.length; i++) {
                choice[i] = new MTChoice(
                    String.valueOf(6 + i), null, true);
            }
        }

        chInfo.choices = choice;
        return new MTParameter(chInfo, 22, chInfo.isActive, 1);
    }

    public Object getTcDet(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            //check in format
            int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);

            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max); // 0 is AUTO
            // SD raw values 9 to 20 map to choice indexes 0 to 11, and HD raw values 6 to 22 map
            // to 0 to 16; for example SD raw 14 gives index 5. Anything else is written back as
            // the base value, which is Auto.
            if (inFormat % 2 == 0) // SD
            {
                if (stat >= 9 && stat <= 20) {
                    tcDetVal = stat - 9;
                } else {
                    setTcDet(9); // force to AUTO
                    tcDetVal = 0;
                }

            } else // HD
            {
                if (stat >= 6 && stat <= 22) {
                    tcDetVal = stat - 6;
                } else {
                    setTcDet(6); // force to AUTO
                    tcDetVal = 0;
                }
            }
            ret = new MTParameter(new Integer(tcDetVal), 1, true,
                2);
        } catch (ParameterException ex) {
            log.error("getTcDet", ex);
        }
        return ret;
    }

    protected void setTcDet(int val) {
        // Writes the raw value straight to page 7. The range 0..22 covers both the SD values 9 to
        // 20 and the HD values 6 to 22.
        doSet("setTcDet", SET_S, 7, 0, 22, val, 75, 79, new int[]{
            74});
    }

    public void setTcDet(String type, Object val, Object item) {
        pItem pi = (pItem) item;

        int tmp = ((Integer) val).intValue();
        //check in format
        int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);

        // SET is matched case-sensitively, "inc" case-insensitively, and any other type is taken
        // as a decrement. An out-of-range SET index returns without writing. Increment stops at
        // index 11 in SD and 16 in HD, and decrement stops at 0, in both cases without a write.
        if (type.compareTo(SET_S) == 0) {
            if (inFormat % 2 == 0) // in SD
            {
                if (tmp < 0 || tmp > 11) {
                    return;
                }
                tcDetVal = tmp;
                tmp = tcDetVal + 9;
            } else {
                if (tmp < 0 || tmp > 16) {
                    return;
                }
                tcDetVal = tmp;
                tmp = tcDetVal + 6;
            }

        } else if (type.equalsIgnoreCase("inc")) {
            if (inFormat % 2 == 0) // in SD
            {
                if (tcDetVal == 11) {
                    return; // max is already set
                }
                tcDetVal++;
                tmp = tcDetVal + 9;
            } else {
                if (tcDetVal == 16) {
                    return; // max is already set
                }
                tcDetVal++;
                tmp = tcDetVal + 6;
            }
        } else { // decrement
            if (tcDetVal == 0) {
                return; // already minimal
            }
            if (inFormat % 2 == 0) // in SD
            {
                tcDetVal--;
                tmp = tcDetVal + 9;
            } else {
                tcDetVal--;
                tmp = tcDetVal + 6;
            }
        }
        doSet(pi.key, SET_S, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     return the state of the AudioOption register and update the
     derived "aControl" state
     */
    public Object getAudioOption(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            aud_option = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            checkAOption();
            ret = ServiceConstants.IntegerParams[aud_option];
        } catch (ParameterException ex) {
            log.error("getAudioOption", ex);
        }
        return ret;
    }

    /**
     * aControl is 1 when the audio option register reads 1 or cardSystem is above 0, otherwise 0.
     * It is sent only on a change, and audioOption_v starts at -1, so the first call always sends.
     */
    protected void checkAOption() {
        int val = 0;
        if (aud_option == 1) {
            val = 1;
        } else
        {
            if (cardSystem > 0)
            {
                val = 1;
            }
        }
        if (audioOption_v != val) {
            audioOption_v = val;
            addSST("aControl", ServiceConstants.IntegerParams[audioOption_v]);
        }
    }

    protected void readSerial(byte[] data) {
        StringBuffer sb = new StringBuffer("076201-");
        // Builds an unsigned 24-bit value from data[4..6], lowest byte first; bytes 0x39, 0x30,
        // 0x00 give 12345.
        int wo = (data[4] & 0x00ff) | ((data[5] & 0x00ff) << 8) | ((data[6] & 0x00ff) << 16);
        if (wo == -1) {
            sb.append("Invalid Serial Number");
        } else {
            String tmp = String.valueOf(wo);
            // Pads the number to at least five digits, so 42 becomes "00042"; longer numbers are
            // appended in full.
            if (tmp.length() < 5) { // force 0 digits
                char[] pad = new char[5 - tmp.length()];
                Arrays.fill(pad, '0');
                sb.append(pad);
            }
            sb.append(wo);

            int sr = (int) data[3];
            // Bytes are signed in Java, so values above 127 arrive negative; adding 256 restores
            // 0..255, so -56 becomes 200.
            if (sr < 0) {
                sr += 256;
            }
            tmp = String.valueOf(sr);
            // Pads to three digits, so with wo 42 and sr 7 the result is "076201-00042007".
            if (tmp.length() < 3) { // force 0 digits
                char[] pad = new char[3 - tmp.length()];
                Arrays.fill(pad, '0');
                sb.append(pad);
            }
            sb.append(sr);
        }

        String sN = sb.toString();
        // Published only when the text changes. The first read always publishes because
        // serialNumber starts null.
        if (serialNumber == null || !serialNumber.equals(sN)) {
            serialNumber = sN;
            addSST("serialNumber", new MTParameter(sN, 1, true,
                1));
        }
    }

    //SET METHODS:
    public void cancelAudioKey(Object key, Object val)
    {
        //nothing to do
    }

    public void cancelXcKey(Object key, Object val) {
        //nothing to do
    }

    /*-----------------------------------------------------------------------*/
    /*             couple of support methods for AUDIO                          */
    /*-----------------------------------------------------------------------*/

    /*-----over HD---------*/
    protected void checkMixer_HD(int pageID, byte[] data) {
        // Each HD mixer page carries two mixers, so page 16 holds mixers 0 and 1 and page 19 holds
        // 6 and 7. With 16 slots per array, only pages 16 to 23 are in range.
        int offset = pageID - 16;
        int[] idx = new int[]{
            offset * 2, offset * 2 + 1};

        // Bit layout per page. The first mixer uses mode 22, source A 24/26, source B 30/47, mute
        // 39 and levels 32 and 40. The second mixer uses 51, 53/55, 59/61, 79, 65 and 72.
        int val;
        // get mute states: first mixer (byte 4)
        val = DataParser.getValueFromBitStream(data, 39, 1);
        // Mute and mode go into both the live and the _S arrays, so the two stay equal for every
        // value read from the card. The state change and the alarm fire only on a change.
        if (mix_mute_HD[idx[0]] != val) {
            mix_mute_HD[idx[0]] = val;
            mix_mute_HD_S[idx[0]] = val; // simplified mgmt

            // send state change
            addSST(AUD_MUTE_MIX_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[val]);

            // dispatch mute alarm
            dispatchAlarm(logID_AudMix_HD_Mute[idx[0]], val);
        }

        // now second mixer (byte 9)
        val = DataParser.getValueFromBitStream(data, 79, 1);
        if (mix_mute_HD[idx[1]] != val) {
            mix_mute_HD[idx[1]] = val;
            mix_mute_HD_S[idx[1]] = val; // simplified mgmt

            // send state change
            addSST(AUD_MUTE_MIX_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[val]);

            // dispatch mute alarm
            dispatchAlarm(logID_AudMix_HD_Mute[idx[1]], val);
        }

        //get mix mode
        val = DataParser.getValueFromBitStream(data, 22, 2);
        if (mix_mode_HD[idx[0]] != val) {
            mix_mode_HD[idx[0]] = val;
            mix_mode_HD_S[idx[0]] = val; // simplified mgmt

            //send state change
            addSST(AUD_OP_MODE_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[val]);
            updateMixDependents_HD(idx[0]);
        }

        val = DataParser.getValueFromBitStream(data, 51, 2);
        if (mix_mode_HD[idx[1]] != val) {
            mix_mode_HD[idx[1]] = val;
            mix_mode_HD_S[idx[1]] = val; // simplified mgmt

            //send state change
            addSST(AUD_OP_MODE_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[val]);
            updateMixDependents_HD(idx[1]);
        }

        //get src a and b params
        checkSrcChannel_A_HD(idx[0], data, 24, 26);
        checkSrcChannel_B_HD(idx[0], data, 30, 47);

        checkSrcChannel_A_HD(idx[1], data, 53, 55);
        checkSrcChannel_B_HD(idx[1], data, 59, 61);

        //get src a level : set the parameter and get the value from it
        val = DataParser.getValueFromBitStream(data, 32, 7);
        val = mix_aLevelParameters_HD[idx[0]].getParameterValue(val);
        // When getParameterValue returns Integer.MAX_VALUE there is nothing to report, so neither
        // the level nor the sum level is sent.
        if (val != Integer.MAX_VALUE) {
            addSST(AUD_LVL_SRC_A_KEYS_HD[idx[0]],
                new MTParameter(new Integer(val), 1, true,
                    1));

            // compute sum level
            val = computeMixVal(val);
            // The sum level is derived from the source A level only, and is sent only when it
            // differs from the stored one.
            if (mix_mixLvl_HD[idx[0]] != val) {
                mix_mixLvl_HD[idx[0]] = val;

                //send sum level
                addSST(AUD_LEVEL_SUM_KEYS_HD[idx[0]],
                    new MTParameter(new Integer(mix_mixLvl_HD[idx[0]]),
                        1, true, 1));
            }
        }

        //get src b level
        val = DataParser.getValueFromBitStream(data, 40, 7);
        val = mix_bLevelParameters_HD[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUD_LVL_SRC_B_KEYS_HD[idx[0]],
                new MTParameter(new Integer(val), 1, true,
                    1));

        }


        val = DataParser.getValueFromBitStream(data, 65, 7);
        val = mix_aLevelParameters_HD[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUD_LVL_SRC_A_KEYS_HD[idx[1]],
                new MTParameter(new Integer(val), 1, true,
                    1));

            // compute sum level
            val = computeMixVal(val);
            if (mix_mixLvl_HD[idx[1]] != val) {
                mix_mixLvl_HD[idx[1]] = val;

                //send sum level
                addSST(AUD_LEVEL_SUM_KEYS_HD[idx[1]],
                    new MTParameter(new Integer(mix_mixLvl_HD[idx[1]]),
                        1, true, 1));
            }
        }

        //get src b level
        val = DataParser.getValueFromBitStream(data, 72, 7);
        val = mix_bLevelParameters_HD[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUD_LVL_SRC_B_KEYS_HD[idx[1]],
                new MTParameter(new Integer(val), 1, true,
                    1));

        }
    }

    // source A stuff
    private void checkSrcChannel_A_HD(int idx, byte[] data, int startSrc,
        int startCh) {
        int val = DataParser.getValueFromBitStream(data, startSrc, 2);
        int chnl = DataParser.getValueFromBitStream(data, startCh, 4);
        int[] result = checkABus(mix_aBus_HD[idx],
            AUD_ABUS_SEL_SRC_A_KEYS_HD[idx], AUD_CH_SEL_SRC_A_KEYS_I_HD[idx], val,
            chnl);
        // Only the stored bus is updated here; its state change was already sent inside checkABus.
        if (mix_aBus_HD[idx] != result[1]) { // changed
            mix_aBus_HD[idx] = result[1];
            mix_aBus_HD_S[idx] = result[1];
        }
        val = result[0];
        // The channel is reported only when it changes, even if the bus changed. For example,
        // source 1 going from channel 2 to channel 10 moves from A1 ch 2 to A2 ch 2, so the bus is
        // sent but the channel is not.
        if (mix_aCh_HD[idx] != val) {
            mix_aCh_HD[idx] = val;
            mix_aCh_HD_S[idx] = val;

            //send new selected source channel
            addSST(AUD_CH_SEL_SRC_A_KEYS_HD[idx],
                ServiceConstants.IntegerParams[val]);
        }
    }

    // source B stuff
    private void checkSrcChannel_B_HD(int idx, byte[] data, int startSrc,
        int startCh) {
        int val = DataParser.getValueFromBitStream(data, startSrc, 2);
        int chnl = DataParser.getValueFromBitStream(data, startCh, 4);
        int[] result = checkABus(mix_bBus_HD[idx],
            AUD_ABUS_SEL_SRC_B_KEYS_HD[idx], AUD_CH_SEL_SRC_B_KEYS_I_HD[idx], val,
            chnl);
        if (mix_bBus_HD[idx] != result[1]) { // changed
            mix_bBus_HD[idx] = result[1];
            mix_bBus_HD_S[idx] = result[1];
        }
        val = result[0];
        if (mix_bCh_HD[idx] != val) {
            mix_bCh_HD[idx] = val;
            mix_bCh_HD_S[idx] = val;

            //send new selected source channel
            addSST(AUD_CH_SEL_SRC_B_KEYS_HD[idx],
                ServiceConstants.IntegerParams[val]);
        }
    }

    /**
     * Maps the card's 2-bit source field and 4-bit channel field to a bus code and a channel
     * within that bus, returned as {channel, bus}. Source 0 gives bus 0 with the channel as read.
     * Source 1 gives bus 1 for channels 0 to 7, and bus 2 for channels 8 to 15 with 8 subtracted.
     * Source values 2 and 3 give buses 3 and 4 the same way. For example src 1, chnl 10 returns
     * {2, 2}. The caller stores the bus; this method only reports it.
     */
    private int[] checkABus(int initialVal, String key, String key_INFO,
        int src, int chnl) {
        int abusVal;
        int retVal;
        if (src == 0) // V
        {
            abusVal = 0;
            retVal = chnl;

        } else if (src == 1) //A
        {
            if (chnl <= 7) // ch 1~8
            {
                abusVal = 1; // A1
                retVal = chnl;

            } else // ch 9~16
            {
                abusVal = 2; // A2
                retVal = chnl - 8;
            }

        } else //B
        {
            if (chnl <= 7) // ch 1~8
            {
                abusVal = 3; // B1
                retVal = chnl;

            } else // ch 9~16
            {
                abusVal = 4; // B2
                retVal = chnl - 8;
            }
            // for source types 3 and 5 the B buses are reported as A buses
            if (srcType == 3 || srcType == 5) {
                abusVal--; // B1->A1; B2->A2
            }
        }
        if (initialVal != abusVal) { // changed
            // The channel choice list is swapped only when the bus crosses between video (0) and
            // any audio bus, or on the first report while the stored bus is still -1. Moving from
            // one audio bus to another keeps the list. The info parameter is changed in place
            // inside the parameters map, so that map must already hold an MTChoiceInfo parameter
            // under key_INFO.
            if (initialVal == 0 && abusVal != 0 || initialVal != 0 && abusVal == 0 || initialVal == -1) { // change between audio and video - modify the channel_SEL info
                MTParameter param = null;
                //add new choices
                if (abusVal == 0) {
                    param = (MTParameter) parameters.get(key_INFO);
                    MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();
                    chInfo.choices = channelSel_V;
                } else {
                    param = (MTParameter) parameters.get(key_INFO);
                    MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();
                    chInfo.choices = channelSel_A;
                }

                //send new channel_sel_info
                addSST(key_INFO, param);
            }

            //send new bus selection
            addSST(key, ServiceConstants.IntegerParams[abusVal]);
        }

        return new int[]{retVal, abusVal};
    }

    /*-----over HD---------*/
    /*-----over SD---------*/
    protected void checkMixer_SD(int pageID, byte[] data) {
        // Same layout as the HD pages but starting at page 24, so only pages 24 to 31 fit the 16
        // SD slots.
        int offset = pageID - 24;
        int[] idx = new int[]{
            offset * 2, offset * 2 + 1};

        int val;
        // get mute states: first mixer (byte 4)
        val = DataParser.getValueFromBitStream(data, 39, 1);
        if (mix_mute_SD[idx[0]] != val) {
            mix_mute_SD[idx[0]] = val;
            mix_mute_SD_S[idx[0]] = val; // simplified mgmt

            // send state change
            addSST(AUD_MUTE_MIX_KEYS_SD[idx[0]], ServiceConstants.IntegerParams[val]);

            // dispatch mute alarm
            dispatchAlarm(logID_AudMix_SD_Mute[idx[0]], val);
        }

        // now second mixer (byte 9)
        val = DataParser.getValueFromBitStream(data, 79, 1);
        if (mix_mute_SD[idx[1]] != val) {
            mix_mute_SD[idx[1]] = val;
            mix_mute_SD_S[idx[1]] = val; // simplified mgmt

            // send state change
            addSST(AUD_MUTE_MIX_KEYS_SD[idx[1]], ServiceConstants.IntegerParams[val]);

            // dispatch mute alarm
            dispatchAlarm(logID_AudMix_SD_Mute[idx[1]], val);
        }

        //get mix mode
        val = DataParser.getValueFromBitStream(data, 22, 2);
        if (mix_mode_SD[idx[0]] != val) {
            mix_mode_SD[idx[0]] = val;
            mix_mode_SD_S[idx[0]] = val; // simplified mgmt

            //send state change
            addSST(AUD_OP_MODE_KEYS_SD[idx[0]], ServiceConstants.IntegerParams[val]);
            updateMixDependents_SD(idx[0]);
        }

        val = DataParser.getValueFromBitStream(data, 51, 2);
        if (mix_mode_SD[idx[1]] != val) {
            mix_mode_SD[idx[1]] = val;
            mix_mode_SD_S[idx[1]] = val; // simplified mgmt

            //send state change
            addSST(AUD_OP_MODE_KEYS_SD[idx[1]], ServiceConstants.IntegerParams[val]);
            updateMixDependents_SD(idx[1]);
        }

        //get src a and b params
        checkSrcChannel_A_SD(idx[0], data, 24, 26);
        checkSrcChannel_B_SD(idx[0], data, 30, 47);

        checkSrcChannel_A_SD(idx[1], data, 53, 55);
        checkSrcChannel_B_SD(idx[1], data, 59, 61);

        //get src a level : set the parameter and get the value from it
        val = DataParser.getValueFromBitStream(data, 32, 7);
        val = mix_aLevelParameters_SD[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUD_LVL_SRC_A_KEYS_SD[idx[0]],
                new MTParameter(new Integer(val), 1, true,
                    1));

            // compute sum level
            val = computeMixVal(val);
            if (mix_mixLvl_SD[idx[0]] != val) {
                mix_mixLvl_SD[idx[0]] = val;

                //send sum level
                addSST(AUD_LEVEL_SUM_KEYS_SD[idx[0]],
                    new MTParameter(new Integer(mix_mixLvl_SD[idx[0]]),
                        1, true, 1));
            }
        }

        //get src b level
        val = DataParser.getValueFromBitStream(data, 40, 7);
        val = mix_bLevelParameters_SD[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUD_LVL_SRC_B_KEYS_SD[idx[0]],
                new MTParameter(new Integer(val), 1, true,
                    1));

        }


        val = DataParser.getValueFromBitStream(data, 65, 7);
        val = mix_aLevelParameters_SD[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUD_LVL_SRC_A_KEYS_SD[idx[1]],
                new MTParameter(new Integer(val), 1, true,
                    1));

            // compute sum level
            val = computeMixVal(val);
            if (mix_mixLvl_SD[idx[1]] != val) {
                mix_mixLvl_SD[idx[1]] = val;

                //send sum level
                addSST(AUD_LEVEL_SUM_KEYS_SD[idx[1]],
                    new MTParameter(new Integer(mix_mixLvl_SD[idx[1]]),
                        1, true, 1));
            }
        }

        //get src b level
        val = DataParser.getValueFromBitStream(data, 72, 7);
        val = mix_bLevelParameters_SD[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUD_LVL_SRC_B_KEYS_SD[idx[1]],
                new MTParameter(new Integer(val), 1, true,
                    1));

        }
    }

    /*-----over SD---------*/


}
