/*
 * Adapts the FFMpeg audio decoder base to Vorbis. The constructor fills the inherited format
 * lists, and the getters give the base the Vorbis names, the settings table and the native codec
 * id.
 */
package com.briberia.icontrol.streaming.media.codec.audio.vorbis;

import com.briberia.icontrol.streaming.media.AudioGroupedSettings;
import com.briberia.icontrol.streaming.media.codec.audio.FFMpegAudioDecoder;
import com.sun.media.Log;

import javax.media.Format;
import javax.media.format.AudioFormat;

/**
 * JMF Vorbis decoder.
 *
 */
public class VorbisDecoder extends FFMpegAudioDecoder implements VorbisSettings {

    public VorbisDecoder() {
        Log.comment("[vorbis.VorbisDecoder:Constructor]");

        // Both plain and RTP Vorbis are accepted. The base process reads either one as a byte
        // array.
        supportedInputFormats = new AudioFormat[] { new AudioFormat(AUDIO_FORMAT),
			new AudioFormat(AUDIO_FORMAT_RTP)};
        
        // Only the encoding is fixed here. The parent's getMatchingOutputFormats adds 16-bit
        // signed little-endian PCM at the input's rate and channel count.
        defaultOutputFormats = new AudioFormat[] { new AudioFormat(AudioFormat.LINEAR)};

        PLUGIN_NAME = "Vorbis Decoder";
    }

    public AudioGroupedSettings[] getAudioGroupedSettings() {
        return AUDIO;
    }

    public String getFormatName() {
        return AUDIO_FORMAT;
    }

    public String getFormatRtpName() {
        return AUDIO_FORMAT_RTP;
    }

    public Format getFormatRtp() {
        return new AudioFormat(AUDIO_FORMAT_RTP);
    }

    protected int getFFMpegCodecId() {
        return FFMPEG_CODEC_ID;
    }
}
