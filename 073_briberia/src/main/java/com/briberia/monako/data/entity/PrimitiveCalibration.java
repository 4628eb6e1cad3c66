package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * A calibration value of a property, as the device model gives it.
 */
public class PrimitiveCalibration extends EntityData implements Calibration {
    private int value;

    public PrimitiveCalibration(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public void setValue(int value) {
        this.value = value;
    }
}
