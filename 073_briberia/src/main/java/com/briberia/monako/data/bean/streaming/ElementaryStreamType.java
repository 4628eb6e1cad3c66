package com.briberia.monako.data.bean.streaming;

/**
 * The kinds of elementary stream of a program.
 */
public enum ElementaryStreamType {

    VIDEO, AUDIO, TELETEXT, DVB_SUBTITLING, SCTE27_SUBTITLING, DATA;
}
