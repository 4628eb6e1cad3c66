package com.briberia.icontrol.generalAVInterfaces;

/**
 * An audio delay processing amplifier; its audio is set by pairs.
 */
public interface AudioDelayProcAmp_I {

    /** The number of audio pairs. */
    public int getAudioPairs();
}
