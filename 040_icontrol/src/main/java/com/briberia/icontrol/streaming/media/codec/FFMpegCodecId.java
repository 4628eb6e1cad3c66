package com.briberia.icontrol.streaming.media.codec;

/**
 * Codec ids shared with the native FFMpeg library.
 */
public interface FFMpegCodecId {

    /**
     * The constant means no codec.
     */
    public static final int CODEC_ID_NONE = 0;

    /**
     * Video Codecs.
     */

    public static final int CODEC_ID_H263 = 1;

    /**
     * These ids are passed as plain ints to native code. Change a value only together with the
     * native side.
     */
    public static final int CODEC_ID_MPEG4 = 2;

    /**
     * Audio Codecs.
     */

    public static final int CODEC_ID_VORBIS = 3;

}
