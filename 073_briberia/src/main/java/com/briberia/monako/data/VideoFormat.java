package com.briberia.monako.data;

/**
 * The format of a video signal, by number and by name.
 */
public interface VideoFormat extends Data {

    com.briberia.monako.data.types.VideoFormats getCurrentFormat();

    String getCurrentFormatName();
}
