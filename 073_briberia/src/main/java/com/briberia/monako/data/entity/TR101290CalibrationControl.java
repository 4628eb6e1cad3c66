package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;

/**
 * A control of the TR 101 290 calibration of a probe: the event it watches on an input, and its
 * threshold.
 */
public class TR101290CalibrationControl extends PrimitiveControl {

    private final byte input;
    private final String probeName;
    private final byte probeNb;
    private final byte eventTypeId;
    private int threshold;

    public TR101290CalibrationControl(URINode uri, DataClassEnum dataClassEnum, Data parent, byte input, String probeName,
            byte probeNb, byte eventTypeId, int threshold) {
        super(uri, dataClassEnum, parent);
        this.input = input;
        this.probeName = probeName;
        this.probeNb = probeNb;
        this.eventTypeId = eventTypeId;
        this.threshold = threshold;
    }

    public byte getInput() {
        return input;
    }

    public String getProbeName() {
        return probeName;
    }

    public byte getProbeNb() {
        return probeNb;
    }

    public byte getEventTypeId() {
        return eventTypeId;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
        setChanged();
    }
}
