package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.exception.DataException;
import java.util.*;

/**
 * The live data of Card.
 */
public class CardData extends DeviceData implements Card {
    private List<Data> diagnostics = new ArrayList<Data>();
    private List<Option> options = new ArrayList<Option>();
    private boolean enabled = true;
    private List<Head> heads = new ArrayList<Head>();
    private List<EntityData> entities = new ArrayList<EntityData>();
    private Status[] diagnosticArray;
    private DeviceModel deviceModel;
    private DeviceModel fwDeviceModel;
    private String slotId;

    public CardData(URINode uri, Data parent) {
        super(uri, DataClassEnum.CARD, parent);
    }

    public int countDiagnosticData() {
        return diagnostics.size();
    }

    public void addOption(Option option) throws DataException {
        if (options.contains(option)) {
            throw new DataException("The option " + option.getId() + " is in " + getURI() + " already");
        }
        options.add(option);
    }

    public Option[] getOptionsArray() {
        return options.toArray(new Option[options.size()]);
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Head[] getHeads() {
        return heads.toArray(new Head[heads.size()]);
    }



    /** Adds an entity of this card (a video, a head...); another of the same URI is refused. */
    public void addEntityData(EntityData data) throws DataException {
        if (entities.contains(data)) {
            throw new DataException("The entity " + data.getURI() + " is in " + getURI() + " already");
        }
        entities.add(data);
        if (data instanceof Head) {
            heads.add((Head) data);
        }
        addSubEntityData(data);
    }

    public Entity[] getEntityDataArray() {
        List<Entity> result = new ArrayList<Entity>();
        for (EntityData data : entities) {
            if (data instanceof Entity) {
                result.add((Entity) data);
            }
        }
        return result.toArray(new Entity[result.size()]);
    }

    public Status[] getDiagnosticArray() {
        return diagnosticArray;
    }

    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setFwDeviceModel(DeviceModel fwDeviceModel) {
        this.fwDeviceModel = fwDeviceModel;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public DeviceModel getDeviceModel() {
        return deviceModel;
    }
}
