package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.AGCClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDownmixClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDynamicProcClass;
import com.briberia.icontrol.densite.services.commonparams.AudioProcClass;
import com.briberia.icontrol.densite.services.commonparams.DSP700Class;
import com.briberia.icontrol.densite.services.commonparams.DSP700_JAClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyD_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyDecoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyE_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.LoudnessParamClass;
import com.briberia.icontrol.densite.services.commonparams.MetadataGeneratorClass;
import com.briberia.icontrol.densite.services.commonparams.MixerParamClass;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass;
import com.briberia.icontrol.densite.services.commonparams.VideoTimingClass;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Arrays;
import java.util.Map;

/**
 * Base service for a card with two optional extension module slots, index 0 and 1. Per-slot state
 * is kept in paired fields and rebuilt from the card's status messages.
 */
public abstract class MTDensiteService_3981 extends MTDensiteCardService2
implements XVP1801_0073Interface,
        XVP3901_0102Interface,
        GenericParamClassOwner,
        VideoTimingClass.VideoTimingClassOwner,
        AudioProcClass.AudioProcClassOwner,
        MixerParamClass.MixerParamClassOwner,
        AudioDownmixClass.AudioDownmixClassOwner,
        MetadataGeneratorClass.MetadataGeneratorClassOwner,
        DolbyDecoderClass.DolbyDecoderClassOwner,
        DolbyE_EncoderClass.DolbyE_EncoderClassOwner,
        DolbyD_EncoderClass.DolbyD_EncoderClassOwner,
        DSP700Class.DSP700ClassOwner,
        AGCClass.AGCClassOwner,
        AudioDynamicProcClass.AudioDynamicProcClassOwner,
        MTRawDataProducer,
        ThumbnailClass.ThumbnailClassOwner,
        RALMClass.RALMClassOwner,
        VideoMetadataClass.VideoMetadataClassOwner,
        LoudnessParamClass.LoudnessParamClassOwner
{
    protected int serviceVersion;
    protected MetadataGeneratorClass mdGenerator;
    /**
     * Each key setter ignores its incoming command and passes its own fixed parameter name and key
     * index to setKey.
     */
    public void setIAPKey(String command, Object value)
    {
        setKey("dIAPKeys",     0, value);
    }
    public void setALCKey(String command, Object value)
    {
        setKey("dALCOptKeys",  4, value);
    }
    public void setLoudnessKey(String command, Object value)
    {
        setKey("dLoudOptKeys", 1, value);
    }
    public void setLipsyncKey(String command, Object value)
    {
        setKey("dLipsyncOptKeys", 2, value);
    }
    // Sends an 8 hex digit key as 4 bytes
    private void setKey(String command, int keyIndex, Object value)
    {
        // Throws ClassCastException if value is not a String. Any length other than 8 is silently
        // dropped and nothing is sent.
        String v = (String)value;

        if (v.length() != 8)
            return;

        // Layout is 1, 8, key index, then the four key bytes.
        byte msg[] = new byte[7];
        msg[0] = (byte)1;
        msg[1] = (byte)8;
        msg[2] = (byte)keyIndex;
        for (int i=0; i<4; i++)
        {
            // Each character pair is read as hex. For "1A2B3C4D" this sends 0x1A, 0x2B, 0x3C,
            // 0x4D. Pairs above 7F become negative bytes, and a non-hex pair throws
            // NumberFormatException.
            msg[3+i] = (byte)Integer.decode("0x" + v.substring(i*2, i*2 + 2)).intValue();
        }

        setCommand(264, msg, command, false);
    }
    /**
     * Holds the last output channel group reported for each slot. The starting value of -1 never
     * matches a clamped value, so the first status message always publishes both slots.
     */
    protected int[] outChannels = new int[] {-1,-1};
    /**
     * Reads the output channel group for slot 0 from m[0] and for slot 1 from m[1]. A one-byte
     * message updates only slot 0, and an empty one changes nothing.
     */
    private boolean _1621(byte[] m, Map exMap)
    {
        if (m.length >= 1)
        {
            // Clamped to 0..3, the four entries of the "Output Channels" choice list built in
            // _1441.
            int tmp = checkRange(m[0], 0, 3);
            // Only a changed value is published, and only then is the slot's audio processing
            // status refreshed.
            if (outChannels[0] != tmp)
            {
                outChannels[0] = tmp;
                exMap.put(MODULES[0] + "dOutChannel", ServiceConstants.IntegerParams[tmp]);
                refreshAudioProcStatusChannels(0, exMap);
            }
        }
        if (m.length >= 2)
        {
            int tmp = checkRange(m[1], 0, 3);
            if (outChannels[1] != tmp)
            {
                outChannels[1] = tmp;
                exMap.put(MODULES[1] + "dOutChannel", ServiceConstants.IntegerParams[tmp]);
                refreshAudioProcStatusChannels(1, exMap);
            }
        }
        return true;
    }
     public void setOutChannel_0(String command, Object value)
    {
        setOutChannel(0, "dOutChannel", command, value);
    }

    public void setOutChannel_1(String command, Object value)
    {
        setOutChannel(1, "dOutChannel", command, value);
    }

    /**
     * The card expects both slots' groups in one message. The slot not being changed resends its
     * current value so it keeps its setting.
     */
    private void setOutChannel(int moduleIndex, String paramName, String command, Object value)
    {
        int v = ((Integer)value).intValue();

        v = DensiteByteParser.getNewIntVal(command, v, outChannels[moduleIndex], 0, 3);
        // getNewIntVal returns Integer.MAX_VALUE when there is nothing to send.
        if (v == Integer.MAX_VALUE)
            return;

        byte data[] = new byte[4];
        data[0] = (byte)22;
        data[1] = (byte)34;
        // Before any status has arrived, the other slot still holds -1 and goes out as byte 0xFF.
        data[2] = (byte) (moduleIndex==0 ? v : outChannels[0]);
        data[3] = (byte) (moduleIndex==1 ? v : outChannels[1]);

        setCommand(5666, data, paramName, false);
    }
    /**
     * With false, both "Output Channels" lists are published inactive. A subclass returns true to
     * enable them.
     */
    protected boolean isOutChannelEnabled()
    {
        return false;
    }
    /**
     * The module type for each slot is 0..16 after clamping. The string and number versions are
     * both derived from the same two status bytes.
     */
    private int moduleInstalled_1 = -1;
    private int moduleInstalled_2 = -1;
    private String extModuleVersion_1 = "";
    private String extModuleVersion_2 = "";
    private int extModuleVersionNumber_1 = -1; // 8004 => 8.0.0.4
    private int extModuleVersionNumber_2 = -1; // 8004 => 8.0.0.4
    private DolbyDecoderClass dolbyDec1;
    private DolbyDecoderClass dolbyDec2;
    private DSP700Class dup701_1;
    private DSP700Class dup701_2;
    private DolbyE_EncoderClass encoderE_1;
    private DolbyE_EncoderClass encoderE_2;
    private DolbyD_EncoderClass encoderD_1;
    private DolbyD_EncoderClass encoderD_2;
    private DSP700_JAClass dsp700JA_1;
    private DSP700_JAClass dsp700JA_2;
    /**
     * Status for both extension slots. Bytes 0..2 cover slot 0 (type, version high, version low)
     * and bytes 3..5 cover slot 1. The message needs at least 6 bytes or this throws
     * ArrayIndexOutOfBoundsException.
     */
    private boolean _1441(byte []m, Map exMap)
    {
        if (serviceVersion < 200)
            Arrays.fill(m, (byte)0x00);

       int tmp;
        StringBuffer sb;

        tmp = checkRange(m[0], 0, 16);
        if (moduleInstalled_1 != tmp)
        {
            moduleInstalled_1 = tmp;
            exMap.put("dModuleInstalled1", ServiceConstants.IntegerParams[moduleInstalled_1]);
        }
        sb = new StringBuffer();
		sb.append("Ver: ");
		// The & 0x0F drops the sign extension from the shift. A byte of 0x80 gives 8, not a
		// negative digit.
		sb.append((m[1]>> 4) & 0x0F);
		sb.append(".");
		sb.append((m[1]) & 0x0F);
		sb.append(".");
		sb.append((m[2]>> 4) & 0x0F);
		sb.append(".");
		sb.append((m[2]) & 0x0F);
		extModuleVersion_1 = sb.toString();
		extModuleVersionNumber_1 = ((m[1] >> 4) & 0x0F) *1000 +
								   (m[1] & 0x0F) * 100 +
								   ((m[2] >> 4) & 0x0F) * 10 +
								   (m[2] & 0x0F);
        // Unlike the type, the version is republished on every message, changed or not.
        exMap.put("dModuleVer1", new MTParameter(sb.toString(), 1, true, 1));

        tmp = checkRange(m[3], 0, 16);
        if (moduleInstalled_2 != tmp)
        {
            moduleInstalled_2 = tmp;
            exMap.put("dModuleInstalled2", ServiceConstants.IntegerParams[moduleInstalled_2]);
        }
        sb = new StringBuffer();
		sb.append("Ver: ");
		sb.append((m[4]>> 4) & 0x0F);
		sb.append(".");
		sb.append((m[4]) & 0x0F);
		sb.append(".");
		sb.append((m[5]>> 4) & 0x0F);
		sb.append(".");
		sb.append((m[5]) & 0x0F);
		extModuleVersion_2 = sb.toString();
		extModuleVersionNumber_2 = ((m[4] >> 4) & 0x0F) *1000 +
								   (m[4] & 0x0F) * 100 +
								   ((m[5] >> 4) & 0x0F) * 10 +
								   (m[5] & 0x0F);
        exMap.put("dModuleVer2", new MTParameter(sb.toString(), 1, true, 1));

        // Each type gets its own helper: 1 a decoder, 2 and 3 encoders, 4 and 5..10 DSP700Class,
        // 11..16 DSP700_JAClass. Type 0 gets none. A new helper is built on every status message,
        // and each branch then queues its GET requests. The byte after the command pair is the
        // slot index.
        if (moduleInstalled_1 == 1)
        {
            dolbyDec1 = new DolbyDecoderClass(this, 0);
            dolbyDec1.setModeProfileToNA(true, true);
            dolbyDec1.setInputPairCount(16);
            dolbyDec1.initInfo(exMap);

            setCommand(4992, new byte[] {19,      -128, 0}, "GET_1",  true);
            setCommand(4864, new byte[] {19,   0, 0},"GET_11", true);
            setCommand(5248, new byte[] {20,      -128, 0}, "GET_12", true);
            setCommand(5251, new byte [] {20, -125, 0, 0}, "GET_13", true);
            setCommand(5251, new byte [] {20, -125, 0, 1}, "GET_131", true);
            setCommand(5251, new byte [] {20, -125, 0, 2}, "GET_132", true);
            setCommand(5251, new byte [] {20, -125, 0, 3}, "GET_133", true);
            setCommand(5251, new byte [] {20, -125, 0, 4}, "GET_134", true);
            setCommand(5251, new byte [] {20, -125, 0, 5}, "GET_135", true);
            setCommand(5251, new byte [] {20, -125, 0, 6}, "GET_136", true);
            setCommand(5251, new byte [] {20, -125, 0, 7}, "GET_137", true);
            setCommand(5254,  new byte[] {20,   -122, 0}, "GET_14", true);
        }
        else if (moduleInstalled_1 == 4 || (5 <= moduleInstalled_1 && moduleInstalled_1 <= 10))
        {
            dup701_1 = new DSP700Class(this, 0, extModuleVersionNumber_1);
            dup701_1.setOnePathUsed(true);
            dup701_1.initInfo(exMap);
            setCommand(5648, new byte[] {22, 16, 0}, "GET_1", true);
            setCommand(5632, new byte[] {22,   0, 0},"GET_11", true);
            // Only 5..10 puts the helper in DSP700 mode and asks for the extra paired values. Type
            // 4 stops after the first two requests.
            if (5 <= moduleInstalled_1 && moduleInstalled_1 <= 10)
            {
                dup701_1.setDSP700Mode(true, moduleInstalled_1);
                dup701_1.initDsp700Info(exMap);
                setCommand(5651, new byte[] {22,   19, 0, 0},"GET_12", true);
                setCommand(5651, new byte[] {22,   19, 0, 1},"GET_13", true);
                setCommand(5655, new byte[] {22,   23, 0, 0},"GET_14", true);
                setCommand(5655, new byte[] {22,   23, 0, 1},"GET_15", true);
                setCommand(5657, new byte[] {22,   25, 0, 0},"GET_16", true);
                setCommand(5657, new byte[] {22,   25, 0, 1},"GET_17", true);
            }
        }
        else if (moduleInstalled_1 == 3)
        {
            encoderE_1 = new DolbyE_EncoderClass(this, 0);
            encoderE_1.setChannelCount(32);
            encoderE_1.initInfo(exMap);
            setCommand(5200, new byte[] {20,      80, 0}, "GET_11", true);
            setCommand(5203, new byte[] {20,      83, 0}, "GET_12", true);
            setCommand(5248, new byte[] {20,      -128, 0}, "GET_13", true);
        }
        else if (moduleInstalled_1 == 2)
        {
            encoderD_1 = new DolbyD_EncoderClass(this, 0);
            encoderD_1.setChannelCount(32);
            encoderD_1.initInfo(exMap);
            encoderD_1.setExtModuleVersionNumber(extModuleVersionNumber_1, exMap);
            setCommand(5208, new byte[] {20,         88,         0}, "GET_11", true);
            setCommand(5205, new byte[] {20,     85,     0}, "GET_12", true);
            setCommand(5248, new byte[] {20,           -128,          0},   "GET_13", true);
            setCommand(5254,  new byte[] {20,          -122,              0}, "GET_14", true);

        }
        else if (11 <= moduleInstalled_1 && moduleInstalled_1 <= 16)
        {
            dsp700JA_1 = new DSP700_JAClass(this, 0);
            dsp700JA_1.setUseS_atCH5(true);
            dsp700JA_1.setVersion(2);
            dsp700JA_1.setOnePathUsed(true);
            dsp700JA_1.initInfo(exMap);
            dsp700JA_1.setModuleType(moduleInstalled_1, exMap);

            setCommand(5648, new byte[] {22, 16, 0}, "GET_1",  true);
            setCommand(5632, new byte[] {22, 0, 0}, "GET_11", true);
            setCommand(6958, new byte[] {27, 46, 0}, "GET_12", true);
            // The request names run "GET_110" to "GET_117", one per index 0..7.
            for (int i = 0; i < 8; i++)
            {
                setCommand(6964, new byte[] {27, 52, 0, (byte)i}, "GET_1" + (10+i), true);
            }
        }
        if (moduleInstalled_2 == 1)
        {
            dolbyDec2 = new DolbyDecoderClass(this, 1);
            dolbyDec2.setModeProfileToNA(true, true);
            dolbyDec2.setInputPairCount(16);
            dolbyDec2.initInfo(exMap);

            setCommand(4992, new byte [] {19,           -128,       1}, "GET_2",  true);
            setCommand(4864, new byte [] {19,        0,    1}, "GET_21", true);
            setCommand(5248, new byte [] {20,           -128,       1}, "GET_22", true);
            setCommand(5251, new byte [] {20, -125,                        1,  0},  "GET_23", true);
            setCommand(5251, new byte [] {20, -125,                       1,  1},  "GET_231", true);
            setCommand(5251, new byte [] {20, -125,                       1,  2},  "GET_232", true);
            setCommand(5251, new byte [] {20, -125,                       1,  3},  "GET_233", true);
            setCommand(5251, new byte [] {20, -125,                       1,  4},  "GET_234", true);
            setCommand(5251, new byte [] {20, -125,                       1,  5},  "GET_235", true);
            setCommand(5251, new byte [] {20, -125,                       1,  6},  "GET_236", true);
            setCommand(5251, new byte [] {20, -125,                       1,  7},  "GET_237", true);

            setCommand(5254, new byte [] {20, -122,           1}, "GET_24", true);
        }
        else if (moduleInstalled_2 == 4 || (5 <= moduleInstalled_2 && moduleInstalled_2 <= 10))
        {
            dup701_2 = new DSP700Class(this, 1, extModuleVersionNumber_2);
            dup701_2.setOnePathUsed(true);
            dup701_2.initInfo(exMap);
            setCommand(5648, new byte[] {22, 16, 1}, "GET_2", true);
            setCommand(5632, new byte [] {22,         0,     1}, "GET_21", true);
            // Within this branch the type is 4 or 5..10, so this test matches the 5..10 check used
            // for slot 0.
            if (5 <= moduleInstalled_2)
            {
                dup701_2.setDSP700Mode(true, moduleInstalled_2);
                dup701_2.initDsp700Info(exMap);
                setCommand(5651, new byte[] {22,   19, 1, 0},"GET_22", true);
                setCommand(5651, new byte[] {22,   19, 1, 1},"GET_23", true);
                setCommand(5655, new byte[] {22,   23, 1, 0},"GET_24", true);
                setCommand(5655, new byte[] {22,   23, 1, 1},"GET_25", true);
                setCommand(5657, new byte[] {22,   25, 1, 0},"GET_26", true);
                setCommand(5657, new byte[] {22,   25, 1, 1},"GET_27", true);
            }
        }
        else if (moduleInstalled_2 == 3)
        {
            encoderE_2 = new DolbyE_EncoderClass(this, 1);
            encoderE_2.setChannelCount(32);
            encoderE_2.initInfo(exMap);
            setCommand(5200, new byte[] {20,      80, 1}, "GET_21", true);
            setCommand(5203, new byte[] {20,      83, 1}, "GET_22", true);
            setCommand(5248, new byte[] {20,      -128, 1}, "GET_23", true);
        }
        else if (moduleInstalled_2 == 2)
        {
            encoderD_2 = new DolbyD_EncoderClass(this, 1);
            encoderD_2.setExtModuleVersionNumber(extModuleVersionNumber_2, exMap);
            encoderD_2.setChannelCount(32);
            encoderD_2.initInfo(exMap);
            setCommand(5208, new byte[] {20,         88,         1}, "GET_21", true);
            setCommand(5205, new byte[] {20,     85,     1}, "GET_22", true);
            setCommand(5248, new byte [] {20,            -128,          1}, "GET_23", true);
            setCommand(5254,  new byte[] {20,          -122,              1}, "GET_24", true);
        }
        else if (11 <= moduleInstalled_2 && moduleInstalled_2 <= 16)
        {
            dsp700JA_2 = new DSP700_JAClass(this, 1);
            dsp700JA_2.setUseS_atCH5(true);
            dsp700JA_2.setOnePathUsed(true);
            dsp700JA_2.initInfo(exMap);
            dsp700JA_2.setModuleType(moduleInstalled_2, exMap);

            setCommand(5648, new byte [] {22, 16, 1}, "GET_2",  true);
            setCommand(5632, new byte [] {22, 0, 1}, "GET_21", true);
            setCommand(6958, new byte [] {27, 46, 1}, "GET_22", true);
            for (int i = 0; i < 8; i++)
            {
                // The request names run "GET_210" to "GET_217".
                setCommand(6964, new byte [] {27, 52, 1, (byte)i}, "GET_2" + (10+i), true);
            }
        }

        // Read once so both slots' lists share the same active state.
        boolean isOutChannelEnabled = this.isOutChannelEnabled();
        MTChoiceInfo info = new MTChoiceInfo();
        info.name = "Output Channels";
        info.choices = new MTChoice[4];
        // The four choices line up with the clamped 0..3 group index. Groups start at channels 1,
        // 9, 17 and 25, eight apart. Types 2 and 3 span two channels, type 4 spans six, and every
        // other type, including 0, spans eight.
        if (moduleInstalled_1 == 2 || moduleInstalled_1 == 3)
        {
            info.choices[0] = new MTChoice("1-2", null, true);
            info.choices[1] = new MTChoice("9-10", null, true);
            info.choices[2] = new MTChoice("17-18", null, true);
            info.choices[3] = new MTChoice("25-26", null, true);
        }
        else if (moduleInstalled_1 == 4)
        {
            info.choices[0] = new MTChoice("1-6", null, true);
            info.choices[1] = new MTChoice("9-14", null, true);
            info.choices[2] = new MTChoice("17-22", null, true);
            info.choices[3] = new MTChoice("25-30", null, true);
        }
        else
        {
            info.choices[0] = new MTChoice("1-8", null, true);
            info.choices[1] = new MTChoice("9-16", null, true);
            info.choices[2] = new MTChoice("17-24", null, true);
            info.choices[3] = new MTChoice("25-32", null, true);
        }
        info.isActive = isOutChannelEnabled;
        MTParameter param = new MTParameter(info, 22, isOutChannelEnabled, 2);
        exMap.put(XVP1801_0073Interface.MODULES[0] + "dOutChannel_INFO", param);
        
        info = new MTChoiceInfo();
        info.name = "Output Channels";
        info.choices = new MTChoice[4];
        if (moduleInstalled_2 == 2 || moduleInstalled_2 == 3)
        {
            info.choices[0] = new MTChoice("1-2", null, true);
            info.choices[1] = new MTChoice("9-10", null, true);
            info.choices[2] = new MTChoice("17-18", null, true);
            info.choices[3] = new MTChoice("25-26", null, true);
        }
        else if (moduleInstalled_2 == 4)
        {
            info.choices[0] = new MTChoice("1-6", null, true);
            info.choices[1] = new MTChoice("9-14", null, true);
            info.choices[2] = new MTChoice("17-22", null, true);
            info.choices[3] = new MTChoice("25-30", null, true);
        }
        else
        {
            info.choices[0] = new MTChoice("1-8", null, true);
            info.choices[1] = new MTChoice("9-16", null, true);
            info.choices[2] = new MTChoice("17-24", null, true);
            info.choices[3] = new MTChoice("25-32", null, true);
        }
        info.isActive = isOutChannelEnabled;
        param = new MTParameter(info, 22, isOutChannelEnabled, 2);
        exMap.put(XVP1801_0073Interface.MODULES[1] + "dOutChannel_INFO", param);

        // The encoder metadata configuration is enabled only while the slot holds type 2 or 3. The
        // decoder status is enabled only for type 1.
        changeParameterInfo(exMap, "dMDCfgEncA_INFO", moduleInstalled_1 == 3 || moduleInstalled_1 == 2, null);
        changeParameterInfo(exMap, "dMDCfgEncB_INFO", moduleInstalled_2 == 3 || moduleInstalled_2 == 2, null);
        boolean decoder_1 = (moduleInstalled_1 == 1);
        boolean decoder_2 = (moduleInstalled_2 == 1);
        changeParameterInfo(exMap, "dMDStatusDecoder_INFO", decoder_1, null);
        changeParameterInfo(exMap, "dMDStatusDecoder2_INFO", decoder_2, null);
        // mdGenerator must already be set when this message arrives, or this throws
        // NullPointerException.
        mdGenerator.setDecoderPresence(decoder_1, decoder_2, exMap);
        refreshAudioProcStatusChannels(exMap);
        return true;
    }
    /**
     * Forwards to the shared decoder handler with message kind 3.
     */
    private boolean _1484(byte m[], Map exMap)
    {
        return procDecoderMsg(3, m, exMap);
    }

}
