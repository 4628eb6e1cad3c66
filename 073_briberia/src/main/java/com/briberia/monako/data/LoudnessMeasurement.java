package com.briberia.monako.data;

import com.briberia.monako.data.entity.impl.LoudnessMode;

/**
 * A loudness measurement of a probe: the short term and momentary loudness, the target with the
 * band around it, and the measurement mode.
 */
public interface LoudnessMeasurement extends Probing {

    float getShortTerm();

    float getMomentary();

    float getTarget();

    /** How far above the target the band goes (LU). */
    float getTargetUpThreshold();

    /** How far below the target the band goes (LU, negative). */
    float getTargetLowThreshold();

    byte getMode();

    LoudnessMode getModeEnum();
}
