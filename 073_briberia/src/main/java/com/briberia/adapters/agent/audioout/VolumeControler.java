package com.briberia.adapters.agent.audioout;

/**
 * The volume control of an audio output.
 */
public interface VolumeControler {

    /** How the output plays: at its volume, muted, or attenuated by 20 dB. */
    enum Mode {
        NORMAL, MUTE, ATTENUATION
    }
}
