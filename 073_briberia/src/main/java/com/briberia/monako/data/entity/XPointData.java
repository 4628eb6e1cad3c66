package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of XPoint.
 */
public class XPointData extends ProbingData implements XPoint {
    private byte inputDeviceId;
    private byte inputId;
    private int outputId;

    public XPointData(URINode uri, Data parent) {
        super(uri, DataClassEnum.X_POINT, parent);
    }

    public byte getInputDeviceId() {
        return inputDeviceId;
    }

    public byte getInputId() {
        return inputId;
    }

    public int getOutputId() {
        return outputId;
    }

    public void setOutputId(int outputId) {
        this.outputId = outputId;
    }

    public void setInputDeviceId(byte inputDeviceId) {
        this.inputDeviceId = inputDeviceId;
    }

    public void setInputId(byte inputId) {
        this.inputId = inputId;
    }
}
