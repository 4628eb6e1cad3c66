package com.briberia.icontrol.streaming.media.codec.audio.aac;

import com.briberia.icontrol.streaming.media.AudioGroupedSettings;
import com.briberia.icontrol.streaming.media.codec.audio.FFMpegAudioDecoder;
import com.sun.media.Log;

import javax.media.Format;
import javax.media.format.AudioFormat;

/**
 * JMF AAC decoder: decodes the ADTS frames of MTAdtsAudioStream as the adts depacketizer hands
 * them on, one frame a buffer.
 */
public class AACDecoder extends FFMpegAudioDecoder {

    static final String AUDIO_FORMAT = "MPEG4-GENERIC";
    static final int FFMPEG_CODEC_ID = 5;

    public AACDecoder() {
        Log.comment("[aac.AACDecoder:Constructor]");

        supportedInputFormats = new AudioFormat[] { new AudioFormat(AUDIO_FORMAT) };

        defaultOutputFormats = new AudioFormat[] { new AudioFormat(AudioFormat.LINEAR) };

        PLUGIN_NAME = "AAC Decoder";
    }

    /** A decoder offers no settings. */
    public AudioGroupedSettings[] getAudioGroupedSettings() {
        return new AudioGroupedSettings[0];
    }

    public String getFormatName() {
        return AUDIO_FORMAT;
    }

    public String getFormatRtpName() {
        return AUDIO_FORMAT + "/RTP";
    }

    public Format getFormatRtp() {
        return new AudioFormat(getFormatRtpName());
    }

    protected int getFFMpegCodecId() {
        return FFMPEG_CODEC_ID;
    }
}
