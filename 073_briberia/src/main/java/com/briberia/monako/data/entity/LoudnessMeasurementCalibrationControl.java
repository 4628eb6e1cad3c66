package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;

/**
 * A control of the loudness measurement of a probe: its mode, on an input video.
 */
public class LoudnessMeasurementCalibrationControl extends PrimitiveControl {

    private byte mode;
    private final byte input;
    private final byte probeNb;

    public LoudnessMeasurementCalibrationControl(URINode uri, DataClassEnum dataClassEnum, Data parent, byte mode, byte input, byte probeNb) {
        super(uri, dataClassEnum, parent);
        this.mode = mode;
        this.input = input;
        this.probeNb = probeNb;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
        setChanged();
    }

    public byte getInput() {
        return input;
    }

    public byte getProbeNb() {
        return probeNb;
    }
}
