/*
 * Adapts the FFMpeg audio encoder base to Vorbis. It takes PCM in and gives plain or RTP Vorbis
 * out. The base findMatch looks up the input's rate, sample size and channels in AUDIO to get the
 * packet size and bit rate that openAudioEncoder receives.
 */
package com.briberia.icontrol.streaming.media.codec.audio.vorbis;

import com.briberia.icontrol.streaming.media.AudioGroupedSettings;
import com.briberia.icontrol.streaming.media.codec.audio.FFMpegAudioEncoder;
import com.sun.media.Log;

import javax.media.Format;
import javax.media.format.AudioFormat;

/**
 * JMF Vorbis encoder.
 *
 */
public class VorbisEncoder extends FFMpegAudioEncoder implements VorbisSettings {

    public VorbisEncoder() {
        Log.comment("[vorbis.VorbisEncoder:Constructor]");
        
        // A rate of -1 lets any rate pass here, but findMatch rejects any rate with no AUDIO row.
        // Every AUDIO row is 16-bit, so the 8-bit entries fail findMatch.
        supportedInputFormats = new AudioFormat[] { 
                new AudioFormat(AudioFormat.LINEAR, -1, 16, 1, AudioFormat.NOT_SPECIFIED, AudioFormat.NOT_SPECIFIED),
                new AudioFormat(AudioFormat.LINEAR, -1, 16, 2, AudioFormat.NOT_SPECIFIED, AudioFormat.NOT_SPECIFIED),
                new AudioFormat(AudioFormat.LINEAR, -1, 8,  1, AudioFormat.NOT_SPECIFIED, AudioFormat.NOT_SPECIFIED ),
                new AudioFormat(AudioFormat.LINEAR, -1, 8,  2, AudioFormat.NOT_SPECIFIED, AudioFormat.NOT_SPECIFIED )               
        };

	defaultOutputFormats = new AudioFormat[] { new AudioFormat(AUDIO_FORMAT), 
			 new AudioFormat(AUDIO_FORMAT_RTP)};

        PLUGIN_NAME = "Vorbis Encoder";

        // These values replace the parent's 984 and 1460 because this body runs after the field
        // initializers.
        DEFAULT_RTP_MTU = 1500;
        MAX_RTP_MTU = 3000;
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
