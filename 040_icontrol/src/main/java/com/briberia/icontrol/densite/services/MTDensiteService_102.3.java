package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.DSP700_JAClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.ArrayList;

/**
 * Card service that queries the card with opcode commands and pairs each request with its reply
 * opcode.
 */
public class MTDensiteService_102 extends MTDensiteCardService2
    implements XVP1801_0073Interface, MSBRelationInterface,
    RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent,
    GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient,
    DynamicProcClass.DynamicProcClassOwner, XVP3901_0102Interface, GenericParamClassOwner {

    private int serviceVersion;

    /**
     * Indices 0 to 3 of meterStream, transmitter and meterStatus all refer to the same meter slot.
     */
    private MTAudioMeterDataStream[] meterStream = new
        MTAudioMeterDataStream[4];

    private MTRtpTransmitter[] transmitter = new
        MTRtpTransmitter[4];

    private int[] meterStatus = {
        -1, -1, -1, -1};
    private int phase;
    private SDI_MSBAdapter msbAdapter;

    private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[2];

    private int numberOfChannelPairs;
    private int numberOfChannels;
    private GenericControlParameterClass[] param_AP_DelayF;
    private GenericControlParameterClass[] param_AP_DelayC;
    private GenericControlParameterClass[] param_AP_LVL;

    private GenericControlParameterClass parame_inFailDelay;

    private RGBGenericProcampClass rgbSupport;
    private GenericControlParameterClass hueParameter;
    private GenericControlParameterClass gOffsetParameter;
    private GenericControlParameterClass bOffsetParameter;
    private GenericControlParameterClass rOffsetParameter;
    private GenericControlParameterClass gammaCorrParameter;

    private GenericControlParameterClass param_VTiming_SD;
    private GenericControlParameterClass param_HTiming_SD;
    private GenericControlParameterClass param_VTiming_HD;
    private GenericControlParameterClass param_HTiming_HD;
    private GenericControlParameterClass param_DetEnhancer_H;
    private GenericControlParameterClass param_DetEnhancer_H_SD;
    private GenericControlParameterClass param_DetEnhancer_V;

    private DynamicProcClass dynaProcClass;
    private XVP3901_MixerClass mixerClass;

    private XVP3901_LoudnessMeter mLoudnessMeter;
    private XVP3901_AGC agcHandler;
    private XVP3901_DolbyDecoderClass dolbyDec1;
    private XVP3901_DolbyDecoderClass dolbyDec2;
    private XVP3901_DUP701Class dup701_1;
    private XVP3901_DUP701Class dup701_2;
    private XVP3901_DolbyE_EncoderClass encoderE_1;
    private XVP3901_DolbyE_EncoderClass encoderE_2;

    private XVP3901_DolbyD_EncoderClass encoderD_1;
    private XVP3901_DolbyD_EncoderClass encoderD_2;
    /**
     * Built with a reference to this service before the constructor body runs.
     */
    private XVP3911_MD_Generator mdGenerator = new XVP3911_MD_Generator(this);
    private DSP700_JAClass dsp700JA_1;
    private DSP700_JAClass dsp700JA_2;

    /**
     * Runs the superclass stop first, then releases the media controls, transmitters, adapter,
     * parameters and audio helpers. The timer is unregistered last.
     */
    protected void stopCommand() {
        super.stopCommand();

        // The try covers the whole loop, so an exception is logged and the rest of stopCommand
        // still runs. The later media slots are not cleared in that case.
        try {
            for (int j = 0; j < 2; j++) {
                if (mediaControls[j] != null) {
                    mediaControls[j].setStarted(false);
                }
                mediaControls[j] = null;
            }
        }
        catch (Exception ex) {
            log.error("stopCommand", ex);
        }

        // Each transmitter is stopped before it is disposed, then nulled so a later pass skips it.
        try {
            for (int j = 0; j < 4; j++) {
                // A status of -1 counts as not zero, so with the initial values every existing
                // transmitter is stopped. Only a slot whose status is 0 keeps its transmitter.
                if (meterStatus[j] != 0) {
                    if (transmitter[j] != null) {
                        transmitter[j].stop();
                        transmitter[j].dispose();
                        transmitter[j] = null;
                    }
                }
            }
        }
        catch (Exception e) {
            log.error("stopCommand", e);
        }
        // These members are dereferenced without null checks, unlike the guarded ones further
        // down. They must be non-null whenever stopCommand runs.
        msbAdapter.cleanUp();
        msbAdapter = null;
        // Each parameter array must hold at least numberOfChannels entries. Listeners are cleared
        // before the reference is dropped so the parameter stops calling back into this service.
        for (int j = 0; j < numberOfChannels; j++) {
            param_AP_DelayC[j].setListener(null);
            param_AP_DelayF[j].setListener(null);
            param_AP_LVL[j].setListener(null);
            param_AP_DelayC[j] = null;
            param_AP_DelayF[j] = null;
            param_AP_LVL[j] = null;
        }

        parame_inFailDelay.setListener(null);
        parame_inFailDelay = null;

        rgbSupport.setListener(null);
        rgbSupport = null;

        hueParameter.setListener(null);
        hueParameter = null;

        gOffsetParameter.setListener(null);
        gOffsetParameter = null;

        bOffsetParameter.setListener(null);
        bOffsetParameter = null;

        rOffsetParameter.setListener(null);
        rOffsetParameter = null;

        gammaCorrParameter.setListener(null);
        gammaCorrParameter = null;

        param_VTiming_HD.setListener(null);
        param_VTiming_HD = null;
        param_HTiming_HD.setListener(null);
        param_HTiming_HD = null;
        param_VTiming_SD.setListener(null);
        param_VTiming_SD = null;
        param_HTiming_SD.setListener(null);
        param_HTiming_SD = null;

        param_DetEnhancer_H.setListener(null);
        param_DetEnhancer_H = null;
        param_DetEnhancer_H_SD.setListener(null);
        param_DetEnhancer_H_SD = null;
        param_DetEnhancer_V.setListener(null);
        param_DetEnhancer_V = null;

        // These two are cleaned up but keep their references.
        dynaProcClass.cleanUp();
        mixerClass.cleanUp();

        if (dolbyDec1 != null) {
            dolbyDec1.cleanUp();
            dolbyDec1 = null;
        }
        if (dolbyDec2 != null) {
            dolbyDec2.cleanUp();
            dolbyDec2 = null;

        }
        if (dup701_1 != null) {
            dup701_1.cleanUp();
            dup701_1 = null;
        }
        if (dup701_2 != null) {
            dup701_2.cleanUp();
            dup701_2 = null;
        }
        if (encoderE_1 != null) {
            encoderE_1.cleanUp();
            encoderE_1 = null;
        }
        if (encoderE_2 != null) {
            encoderE_2.cleanUp();
            encoderE_2 = null;
        }
        if (encoderD_1 != null) {
            encoderD_1.cleanUp();
            encoderD_1 = null;
        }
        if (encoderD_2 != null) {
            encoderD_2.cleanUp();
            encoderD_2 = null;
        }
        // mdGenerator is created with the object and is null after a stop, so it is guarded here
        // like the optional helpers.
        if (mdGenerator != null) {
            mdGenerator.cleanUp();
            mdGenerator = null;
        }
        if (mLoudnessMeter != null) {
            mLoudnessMeter.cleanUp();
            mLoudnessMeter = null;
        }
        if (agcHandler != null) {
            agcHandler.cleanUp();
            agcHandler = null;
        }
        if (dsp700JA_1 != null) {
            dsp700JA_1.cleanUp();
            dsp700JA_1 = null;
        }
        if (dsp700JA_2 != null) {
            dsp700JA_2.cleanUp();
            dsp700JA_2 = null;
        }
        if (meterStream != null) {
            for (int j = 0; j < meterStream.length; j++) {
                if (meterStream[j] != null) {
                    meterStream[j].cleanUp();
                    meterStream[j] = null;
                }
            }
        }
        // Unregistering at the very end means timer callbacks can still arrive while the members
        // above are being released.
        MillisCountTimer.unregister(this);
    }

    /**
     * Builds the queries sent when the service starts. Optional groups depend on phase,
     * serviceVersion and the channel pair count.
     */
    protected MTDensiteCommand[] getInitializationCommands() {

        // A version of -1 yields null rather than an empty array, so callers must handle null.
        if (serviceVersion == -1)
            return null;

        ArrayList lst = new ArrayList();

        // Each command's first two bytes form the request opcode, high byte first, matched by
        // getReceptionOpcode. For example, 0x00 0x08 is opcode 0x8 and waits for reply 0x9.
        lst.add(this.createCommand(new byte[] {
                0x00, 0x08}, 10)); //LockedToExternal

        lst.add(this.createCommand(new byte[] {
                0x01, 0x03}, 10)); //DisplayModeInfo

        // Bytes above 0x7F need the (byte) cast to compile. 0xB0 is stored as -80 but is still
        // sent as the bit pattern 0xB0.
        lst.add(this.createCommand(new byte[] {
                0x10, (byte) 0xB0}, 10)); //ADVANCED_Pulldown

        lst.add(this.createCommand(new byte[] {
                0x11, 0x38}, 10)); //ADVANCED_RT_STDOUT
        lst.add(this.createCommand(new byte[] {
                0x10, 0x30}, 10)); //ADVANCED_RT_FBFMODE

        lst.add(this.createCommand(new byte[] {
                0x10, 0x38}, 10)); //ADVANCED_HV_DELAY
        lst.add(this.createCommand(new byte[] {
                0x10, (byte)0x80}, 10)); //audio Delay Config
        lst.add(this.createCommand(new byte[] {
                0x10, (byte)0x83}, 10)); //audio Delay Config
        lst.add(this.createCommand(new byte[] {
                0x10, (byte)0x85}, 10)); //audio Delay Config

        lst.add(this.createCommand(new byte[] {
                0x12, 0x00}, 10)); //ADVANCED_COLORIMETRY
        // A third byte picks a sub-index under the same opcode. Both gamma requests therefore
        // expect reply 0x1205.
        lst.add(this.createCommand(new byte[] {
                0x12, 0x03, 0x00}, 10)); //ADVANCED_GAMMA
        lst.add(this.createCommand(new byte[] {
                0x12, 0x03, 0x01}, 10)); //ADVANCED_GAMMA
        lst.add(this.createCommand(new byte[] {
                0x12, 0x06}, 10)); //ADVANCED_HV_SYNCTIMING

        lst.add(this.createCommand(new byte[] {
                0x10, 0x35}, 10)); //ADVANCED_H_SYNC_DELAY
        lst.add(this.createCommand(new byte[] {
                0x10, 0x32}, 10)); //ADVANCED_V_SYNC_DELAY

        lst.add(this.createCommand(new byte[] {
                0x10, (byte) 0xA0}, 10)); //ADVANCED_PROCAMP
        lst.add(this.createCommand(new byte[] {
                0x11, 0x1C}, 10)); //ADVANCED_PROCAMP_MIXING
        lst.add(this.createCommand(new byte[] {
                0x11, 0x00}, 10)); //ADVANCED_COMPONENT_SDI

        //------------ RGB Processing

        lst.add(this.createCommand(new byte[] {
                0x10, (byte) 0x90}, 10)); //ADVANCED_RGB_COLOR
        lst.add(this.createCommand(new byte[] {
                0x10, 0x4C}, 10)); //ADVANCED_RGB_CORRECTION_MODE
        lst.add(this.createCommand(new byte[] {
                0x10, 0x43}, 10)); //ADVANCED_INTERNAL_HD
        lst.add(this.createCommand(new byte[] {
                0x10, 0x40}, 10)); //ADVANCED_KEY_SETTINGS

        lst.add(this.createCommand(new byte[] {
                0x11, 0x22}, 10)); //ADVANCED_RGB_COLOR_MATRIX_SETTINGS

        lst.add(this.createCommand(new byte[] {
                0x10, 0x00}, 10)); // Power up register
        lst.add(this.createCommand(new byte[] {
                0x10, 0x56}, 10)); //ADVANCED_TIME_REFERENCE
        lst.add(this.createCommand(new byte[] {
                0x10, 0x49, 0x00}, 10)); //ADVANCED_REFERENCE
        lst.add(this.createCommand(new byte[] {
                0x10, 0x49, 0x01}, 10)); //ADVANCED_REFERENCE
        lst.add(this.createCommand(new byte[] {
                0x10, 0x46, 0x00}, 10)); //ADVANCED_GREENSCREEN
        lst.add(this.createCommand(new byte[] {
                0x10, 0x46, 0x01}, 10)); //ADVANCED_GREENSCREEN

        lst.add(this.createCommand(new byte[] {
                0x11, 0x2D}, 10)); //ADVANCED_EXT_REFSI_DF
        lst.add(this.createCommand(new byte[] {
                0x11, 0x2B}, 10)); //ADVANCED_EXT_REFSI_NTSC
        lst.add(this.createCommand(new byte[] {
                0x11, 0x26}, 10)); //ADVANCED_EXT_REFSI_PAL_DF
        lst.add(this.createCommand(new byte[] {
                0x11, 0x24}, 10)); //ADVANCED_EXT_REFSI_PAL_NDF
        lst.add(this.createCommand(new byte[] {
                0x11, 0x2F}, 10)); //ADVANCED_EXT_REFSI_NTSC_OFFSET

        lst.add(this.createCommand(new byte[] {
                0x10, 0x59}, 10)); //ADVANCED_OUTPUT_CONTROL

        lst.add(this.createCommand(new byte[] {
                0x12, 0x20}, 10)); //ADVANCED_AUDIO_DEBUG

        lst.add(this.createCommand(new byte[] {
                0x10, (byte)0xA7}, 10)); //ADVANCED_AUDIO_CONFIGURATION
        lst.add(this.createCommand(new byte[] {
                0x10, (byte)0xA4}, 10)); //ADVANCED_AUDIO_CONFIGURATION2

        lst.add(this.createCommand(new byte[] {
                0x12, 0x17}, 10)); //ADVANCED_AUDIO_CLOCK_CONFIG

        // The request count is numberOfChannelPairs * 2, one request per channel, and it is zero
        // when there are no pairs.
        int mx = numberOfChannelPairs * 2;

        // One delay request per channel, indexed from 0. For example, 4 channel pairs give mx = 8
        // and indices 0 to 7 in the third byte.
        for (int i = 0; i < mx; i++)
            lst.add(this.createCommand(new byte[] {
                    0x15, 0x00, (byte)i}, 10)); //ADVANCED_API_DELAY

        // The commands below are sent only when phase is 1 or more. In that case mLoudnessMeter is
        // dereferenced and must already exist.
        if (phase >= 1) {
            lst.add(this.createCommand(new byte[] {
                    0x12, (byte)0xF0}, 10)); //REF_ADVANCED_AUDIO_CONFIGURATION
            lst.add(this.createCommand(new byte[] {
                    0x12, (byte)0xF3}, 10)); //ADVANCED_DOLBY_CONFIGURATION
            lst.add(this.createCommand(new byte[] {
                    0x12, (byte)0xF5, 0x00}, 10)); //ADVANCED_DOLBY_ENCODER_GENERAL
            lst.add(this.createCommand(new byte[] {
                    0x12, (byte)0xF5, 0x01}, 10)); //ADVANCED_DOLBY_ENCODER_AC3
            lst.add(this.createCommand(new byte[] {
                    0x12, (byte)0xE8, 0x00}, 10)); //ADVANCED_DOLBY_ENCODER_ANC_BASE_ADDRESS
            lst.add(this.createCommand(new byte[] {
                    0x12, (byte)0xE8, 0x01}, 10)); //ADVANCED_DOLBY_ENCODER_ANC_OFFSET_ADDRESS
            lst.add(this.createCommand(new byte[] {
                    0x13, (byte)0xF0}, 10)); //UDP SDI ANC UDPHeader
            lst.add(this.createCommand(new byte[] {
                    0x12, (byte)0xE6}, 10));

            lst.add(this.createCommand(new byte[] {
                    0x14, 0x40}, 10)); //ADVANCED_MIRANDA_SYSTEM_1
            lst.add(this.createCommand(new byte[] {
                    0x12, (byte)0xFB}, 10)); //ADVANCED_DOLBY_ENCODER_MIXER_FRAME_DELAY
            // The loudness meter appends its own commands here, in the middle of the phase block.
            mLoudnessMeter.addLoudnessInitializationCommands(lst);

            // Serves only versions 230 to 899. Versions 900 and up take neither this block nor the
            // one below.
            if ( (serviceVersion >= 230) &&
                (serviceVersion < 900)) {
                lst.add(this.createCommand(new byte[] {
                        0x15, 0x0A}, 10)); //ADVANCED_ASPLIT
                lst.add(this.createCommand(new byte[] {
                        0x15, 0x0C, 0x00}, 10)); //ADVANCED_ORDERING0
                lst.add(this.createCommand(new byte[] {
                        0x15, 0x0C, 0x01}, 10)); //ADVANCED_ORDERING1
                lst.add(this.createCommand(new byte[] {
                        0x15, 0x0C, 0x02}, 10)); //ADVANCED_ORDERING2
                lst.add(this.createCommand(new byte[] {
                        0x15, 0x0C, 0x03}, 10)); //ADVANCED_ORDERING3
            }

            // Serves only versions 250 to 899. The get command for 0x1C00 expects reply 0x1C01.
            if ( (serviceVersion >= 250) &&
                (serviceVersion < 900)) {
                lst.add(createGetCommand(0x1C00));
            }
        }

        // Commands are returned in the order they were added to the list.
        MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
        lst.toArray(cmds);
        return cmds;
    }

    // Maps a request opcode to the opcode of its reply, or -1 if none.
    protected int getReceptionOpcode(int opc) {
        // Most replies use the request opcode plus one, but 0x1200, 0x1203 and 0x1206 reply two
        // higher. Indexed requests map on their first two bytes only, so every 0x15 0x00 i request
        // waits for 0x1501.
        switch (opc) {
            case 0x8:
                return 0x9;
            case 0x1000:
                return 0x1001;
            case 0x1030:
                return 0x1031;
            case 0x1032:
                return 0x1033;
            case 0x1035:
                return 0x1036;
            case 0x1038:
                return 0x1039;
            case 0x1040:
                return 0x1041;
            case 0x1043:
                return 0x1044;
            case 0x1046:
                return 0x1047;
            case 0x1049:
                return 0x104A;
            case 0x104C:
                return 0x104D;
            case 0x1056:
                return 0x1057;
            case 0x1059:
                return 0x105A;

            case 0x1080:
                return 0x1081;
            case 0x1083:
                return 0x1084;
            case 0x1085:
                return 0x1086;
            case 0x1090:
                return 0x1091;
            case 0x10A0:
                return 0x10A1;
            case 0x10A4:
                return 0x10A5;
            case 0x10A7:
                return 0x10A8;
            case 0x10B0:
                return 0x10B1;

            case 0x1100:
                return 0x1101;
            case 0x111C:
                return 0x111D;
            case 0x1122:
                return 0x1123;
            case 0x1124:
                return 0x1125;
            case 0x1126:
                return 0x1127;
            case 0x112B:
                return 0x112C;
            case 0x112D:
                return 0x112E;
            case 0x112F:
                return 0x1130;
            case 0x1138:
                return 0x1139;
            case 0x1200:
                return 0x1202;
            case 0x1203:
                return 0x1205;
            case 0x1206:
                return 0x1208;
            case 0x1217:
                return 0x1218;
            case 0x1220:
                return 0x1221;

            case 0x12E6:
                return 0x12E7;
            case 0x12E8:
                return 0x12E9;
            case 0x12EB:
                return 0x12EC;
            case 0x12F0:
                return 0x12F1;
            case 0x12F3:
                return 0x12F4;
            case 0x12F5:
                return 0x12F6;
            case 0x12F7:
                return 0x12F8;
            case 0x12FB:
                return 0x12FC;
            case 0x13F0:
                return 0x13F1;
            case 0x1440:
                return 0x1441;
            case 0x1500:
                return 0x1501;
            case 0x150A:
                return 0x150B;
            case 0x1700:
                return 0x1701;
            case 0x1704:
                return 0x1705;
            case 0x1706:
                return 0x1707;
            case 0x1C00:
                return 0x1C01;
        }
        return -1;
    }

}
