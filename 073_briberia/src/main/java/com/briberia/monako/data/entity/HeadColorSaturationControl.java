package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of HeadColorSaturationControl.
 */
public class HeadColorSaturationControl extends PrimitiveControl {
    private byte colorSaturation;

    public HeadColorSaturationControl(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public void setColorSaturation(byte colorSaturation) {
        this.colorSaturation = colorSaturation;
    }
}
