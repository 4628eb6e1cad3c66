package com.briberia.monako.data.entity;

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
