package com.briberia.monako.data.entity.impl;

import com.briberia.monako.data.*;
import com.briberia.monako.data.entity.*;
import com.briberia.monako.data.entity.impl.*;

/**
 * The loudness measurement modes of the probes: for each mode number, the short term window
 * (seconds) and the relative gating (LU below the absolute level) that go with it.
 */
public class LoudnessMode {

    private final byte mode;
    private final byte shortTerm;
    private final int relativeGating;

    private static final LoudnessMode[] MODES = {
        new LoudnessMode((byte) 0, (byte) 3, 10),
        new LoudnessMode((byte) 1, (byte) 3, 20),
    };

    private LoudnessMode(byte mode, byte shortTerm, int relativeGating) {
        this.mode = mode;
        this.shortTerm = shortTerm;
        this.relativeGating = relativeGating;
    }

    /** The mode of the given number; the first one when the number is unknown. */
    public static LoudnessMode getMode(byte mode) {
        for (int i = 0; i < MODES.length; i++) {
            if (MODES[i].mode == mode) {
                return MODES[i];
            }
        }
        return MODES[0];
    }

    /** The short term window, in seconds. */
    public byte getShortTerm() {
        return shortTerm;
    }

    /** The relative gating, in LU below the absolute level. */
    public int getRelativeGating() {
        return relativeGating;
    }

    /** The unit the measurements of every mode are shown in: LU (the modes differ in window and gating). */
    public com.briberia.monako.data.AudioUnit getUnit() {
        return com.briberia.monako.data.AudioUnit.LU;
    }
}
