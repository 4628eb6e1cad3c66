package com.briberia.monako.data;

/**
 * The aspect ratio signalling of a video: its active format (AFD) and wide screen signalling.
 */
public interface VideoAspectRatio extends Data {

    /** The active format received, or null when the video carries none. */
    com.briberia.monako.data.types.AFD getAFD();

    /** The format of the video, or null when it is not known. */
    com.briberia.monako.data.types.VideoFormats getVideoFormats();
}
