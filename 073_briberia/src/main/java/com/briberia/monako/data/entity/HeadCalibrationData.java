package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of HeadCalibration.
 */
public class HeadCalibrationData extends ProbingData {
    private byte dviMode;
    private byte sdiAntiFlickering;
    private byte sdiDetailEnhancer;
    private byte sdiColorBars;

    public HeadCalibrationData(URINode uri, Data parent) {
        super(uri, DataClassEnum.HEAD_CALIBRATION, parent);
    }

    public byte getDviMode() {
        return dviMode;
    }

    public byte getSdiAntiFlickering() {
        return sdiAntiFlickering;
    }

    public byte getSdiDetailEnhancer() {
        return sdiDetailEnhancer;
    }

    public byte getSdiColorBars() {
        return sdiColorBars;
    }
}
