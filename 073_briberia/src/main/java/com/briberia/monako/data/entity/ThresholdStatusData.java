package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of ThresholdStatus.
 */
public class ThresholdStatusData extends StatusData implements ThresholdStatus {
    private Integer threshold;
    private int defaultThresholdValue;
    private String defaultThresholdUnit;

    public ThresholdStatusData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public int getThreshold() {
        return threshold == null ? defaultThresholdValue : threshold.intValue();
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public String getDefaultThresholdUnit() {
        return defaultThresholdUnit;
    }

    public void setDefaultThresholdValue(int defaultThresholdValue) {
        this.defaultThresholdValue = defaultThresholdValue;
    }

    public void setDefaultThresholdUnit(String defaultThresholdUnit) {
        this.defaultThresholdUnit = defaultThresholdUnit;
    }
}
