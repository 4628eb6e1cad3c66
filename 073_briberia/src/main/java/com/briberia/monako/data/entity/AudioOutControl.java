package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;

/**
 * A control of the audio output of a head: the audio it plays.
 */
public class AudioOutControl extends PrimitiveControl {

    private final byte input;

    public AudioOutControl(URINode uri, DataClassEnum dataClassEnum, Data parent, byte input) {
        super(uri, dataClassEnum, parent);
        this.input = input;
    }

    /** The input (or output) the control applies to. */
    public byte getInput() {
        return input;
    }
}
