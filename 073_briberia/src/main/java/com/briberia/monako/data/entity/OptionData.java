package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of Option.
 */
public class OptionData extends ProbingPropertyData implements Option {
    private String stateName;
    private boolean active;
    private int deviceId;
    private int registerId;

    public OptionData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setRegisterId(int registerId) {
        this.registerId = registerId;
    }
}
