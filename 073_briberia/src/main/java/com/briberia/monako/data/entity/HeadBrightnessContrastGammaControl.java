package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of HeadBrightnessContrastGammaControl.
 */
public class HeadBrightnessContrastGammaControl extends PrimitiveControl {
    private byte resetValue;

    public HeadBrightnessContrastGammaControl(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    /** Sets brightness, contrast and gamma back to one value. */
    public void resetAll(byte value) {
        this.resetValue = value;
        setChanged();
    }
}
