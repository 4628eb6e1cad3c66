package com.briberia.monako.data;

/**
 * The format of a video signal, by number and by name.
 */
public interface VideoFormat extends Data {

    int getCurrentFormat();

    String getCurrentFormatName();
}
