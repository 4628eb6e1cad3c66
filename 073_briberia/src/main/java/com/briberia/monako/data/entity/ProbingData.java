package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.types.ConstraintType;
import com.briberia.monako.data.exception.DataException;
import java.util.*;

/**
 * The base of the live data of an entity that probes a signal (a video, an audio pair...): its
 * statuses and properties, its device and slot.
 */
public class ProbingData extends EntityData implements Probing {
    private ConstraintType[] constraints = new ConstraintType[0];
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

    /** Adds a status of this entity; another status of the same id is refused. */
    public void addStatusData(StatusData status) throws DataException {
        StatusData old = statuses.get(status.getId());
        if (old != null && old != status) {
            throw new DataException("A status " + status.getId() + " is in " + getURI() + " already");
        }
        statuses.put(status.getId(), status);
    }

    public Status getStatus(String id) {
        return statuses.get(id);
    }

    public Collection<Status> getStatusCollection() {
        return new ArrayList<Status>(statuses.values());
    }

    /** The sub-entities of this entity that are entities of the equipment (as a card's are). */
    public Entity[] getSubEntityArray() {
        List<Entity> result = new ArrayList<Entity>();
        for (EntityData data : getSubEntityData()) {
            if (data instanceof Entity) {
                result.add((Entity) data);
            }
        }
        return result.toArray(new Entity[result.size()]);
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

    /** Sets the status that tells whether the signal is detected. */
    public void setDetectedStatus(StatusData detectedStatus) throws DataException {
        detectedStatus.setDetectedStatus(true);
        this.detectedStatus = detectedStatus;
    }

    public void setPort(PortData port) {
        this.port = port;
    }

    /** Sets the constraints on the values of this entity, in the order of its model. */
    public void setConstraints(ConstraintType[] constraints) {
        this.constraints = constraints;
    }

    public ConstraintType[] getConstraints() {
        return constraints;
    }
}
