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
 * The live data of Probing.
 */
public class ProbingData extends EntityData implements Probing {
    private Map<String, StatusData> statuses = new LinkedHashMap<String, StatusData>();
    private boolean enabled = true;
    private Integer hardSlotId;
    private Map<String, Integer> calibrationsDefaultValues;
    private String portId;
    private Short deviceId;
    private StatusData detectedStatus;
    private PortData port;

    public ProbingData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public void addStatusData(StatusData status) {
        statuses.put(status.getId(), status);
    }

    public Status getStatus(String id) {
        return statuses.get(id);
    }

    public Collection<Status> getStatusCollection() {
        return new ArrayList<Status>(statuses.values());
    }

    public EntityData[] getSubEntityArray() {
        return getSubEntityData();
    }

    public EntityProperty getProperty(String id) {
        EntityProperty result = getEntityPropertyData(id);
        return result != null ? result : statuses.get(id);
    }

    public boolean isProbingData() {
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Short getDeviceId() {
        return deviceId;
    }

    public Integer getHardSlotId() {
        return hardSlotId;
    }

    public void setHardSlotId(Integer hardSlotId) {
        this.hardSlotId = hardSlotId;
    }

    public Map<String, Integer> getCalibrationsDefaultValues() {
        return calibrationsDefaultValues;
    }

    public void setCalibrationsDefaultValues(Map<String, Integer> calibrationsDefaultValues) {
        this.calibrationsDefaultValues = calibrationsDefaultValues;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

    public void setDeviceId(Short deviceId) {
        this.deviceId = deviceId;
    }

    public void setDetectedStatus(StatusData detectedStatus) {
        this.detectedStatus = detectedStatus;
    }

    public void setPort(PortData port) {
        this.port = port;
    }
}
