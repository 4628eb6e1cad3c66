package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.types.*;
import com.briberia.monako.data.entity.*;
import java.util.*;
import com.briberia.monako.data.entity.impl.*;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;

/**
 * The live data of LoudnessMode.
 */
public class LoudnessMode {

    private final byte mode;
    private final int shortTerm;
    private final int relativeGating;

    private static final LoudnessMode[] MODES = {
        new LoudnessMode((byte) 0, 3, 10),
        new LoudnessMode((byte) 1, 3, 20),
    };

    private LoudnessMode(byte mode, int shortTerm, int relativeGating) {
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
    public int getShortTerm() {
        return shortTerm;
    }

    /** The relative gating, in LU below the absolute level. */
    public int getRelativeGating() {
        return relativeGating;
    }
}
