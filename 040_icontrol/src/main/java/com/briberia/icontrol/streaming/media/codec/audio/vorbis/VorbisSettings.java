/*
 * Holds the Vorbis names and ids shared by VorbisDecoder and VorbisEncoder, plus the AUDIO table
 * that the encoder's findMatch scans. The first row with the input's rate, sample size and
 * channels supplies packetSize. bitRate is the kbps value cast to int times 1000, so 128.304 gives
 * 128000.
 */
package com.briberia.icontrol.streaming.media.codec.audio.vorbis;

import com.briberia.icontrol.streaming.media.AudioGroupedSettings;

/**
 * Interface containing Vorbis requirements
 *
 */
public interface VorbisSettings {

    public static final String AUDIO_FORMAT = "vorbis";
    /**
     * An output format matching this name turns on useRtp in the encoder. The encoder then numbers
     * its output buffers and marks the ends of frames.
     */
    public static final String AUDIO_FORMAT_RTP = "vorbis/rtp";
    public static final String AUDIO_PROCESSOR = "Vorbis";
    public static final int RTP_PAYLOAD_TYPE = 97;
    public static final int FFMPEG_CODEC_ID = 3;

    //Supported sample rate / channel combinations with their expected bitrate (kbps) and packet size
    public static final AudioGroupedSettings[] AUDIO=new AudioGroupedSettings[]{
        new AudioGroupedSettings(AUDIO_FORMAT_RTP, 8000,  16,  1, 31.607f,  250),
        new AudioGroupedSettings(AUDIO_FORMAT_RTP, 8000,  16,  2, 64.403f,  600),

        new AudioGroupedSettings(AUDIO_FORMAT_RTP, 22050, 16, 1, 31.607f,   250),
        new AudioGroupedSettings(AUDIO_FORMAT_RTP, 22050, 16, 2, 64.403f,   600),

        new AudioGroupedSettings(AUDIO_FORMAT_RTP, 44100, 16, 1, 63.900f,   600),
        new AudioGroupedSettings(AUDIO_FORMAT_RTP, 44100, 16, 2, 128.304f, 1200),

        new AudioGroupedSettings(AUDIO_FORMAT_RTP, 48000, 16, 1, 64.165f,   600),
        new AudioGroupedSettings(AUDIO_FORMAT_RTP, 48000, 16, 2, 128.085f, 1200),

    };
}
