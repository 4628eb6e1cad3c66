package com.briberia.icontrol.generalAVInterfaces;

/**
 * An audio processing amplifier; its audio is set by pairs.
 */
public interface AudioProcAmp_I {

    /** The number of audio pairs. */
    public int getAudioPairs();
}
