package com.briberia.monako.data.types.dolby;

/**
 * Where an audio channel of a multichannel (Dolby) program stands in the listening space. The
 * short names (L, R, C, LFE, Ls, Rs, Bsl, Bsr, Le, Re) are the same locations under their usual
 * abbreviations.
 */
public enum AudioChannelSpaceLocation {
    LEFT, RIGHT, CENTER, LOW_FREQUENCY_EFFECT, LEFT_SURROUND, RIGHT_SURROUND, LEFT_BACK_SURROUND,
    RIGHT_BACK_SURROUND, MONO_SURROUND, LEFT_EXTRA, RIGHT_EXTRA;

    public static final AudioChannelSpaceLocation L = LEFT;
    public static final AudioChannelSpaceLocation R = RIGHT;
    public static final AudioChannelSpaceLocation C = CENTER;
    public static final AudioChannelSpaceLocation LFE = LOW_FREQUENCY_EFFECT;
    public static final AudioChannelSpaceLocation Ls = LEFT_SURROUND;
    public static final AudioChannelSpaceLocation Rs = RIGHT_SURROUND;
    public static final AudioChannelSpaceLocation Bsl = LEFT_BACK_SURROUND;
    public static final AudioChannelSpaceLocation Bsr = RIGHT_BACK_SURROUND;
    public static final AudioChannelSpaceLocation Le = LEFT_EXTRA;
    public static final AudioChannelSpaceLocation Re = RIGHT_EXTRA;
}
