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
 * The live data of Option.
 */
public class OptionData extends EntityPropertyData implements Option {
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
