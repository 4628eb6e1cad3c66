package com.briberia.monako.data;

/**
 * The aspect ratio signalling of a video: its active format (AFD) and wide screen signalling.
 */
public interface VideoAspectRatio extends Data {
}
