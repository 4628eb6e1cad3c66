package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.exception.DataException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the live data that the mappers fill from the devices' buffers: an entity (a card,
 * a video, an audio pair...) or one of its properties, at its URI in the data tree. A mapper sets
 * the values, marks the data changed and notifies its listeners.
 */
public abstract class EntityData implements Data {

    private final URINode uri;
    private final String id;
    private final DataClassEnum dataClassEnum;
    private Data parent;
    private String friendlyName;
    private String description;
    private String group;
    private int signalNumber;
    private long timestamp;
    private boolean valid = true;
    private boolean changed;
    private boolean lowPriority;
    private boolean forceHighPriority;
    private final List<DataListener> listeners = new ArrayList<DataListener>();
    private final List<EntityData> subEntityData = new ArrayList<EntityData>();
    private final Map<String, EntityPropertyData> properties = new LinkedHashMap<String, EntityPropertyData>();

    protected EntityData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        this.uri = uri;
        this.dataClassEnum = dataClassEnum;
        this.parent = parent;
        String s = uri == null ? null : uri.getURIString();
        this.id = s == null ? null : s.substring(s.lastIndexOf('/') + 1);
    }

    public URINode getURI() {
        return uri;
    }

    public String getId() {
        return id;
    }

    public DataClassEnum getDataClassEnum() {
        return dataClassEnum;
    }

    public Data getParent() {
        return parent;
    }

    public void setParent(Data parent) {
        this.parent = parent;
    }

    public String getFriendlyName() {
        return friendlyName == null ? id : friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The group the model puts this data in (for the lists of the user interfaces). */
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getSignalNumber() {
        return signalNumber;
    }

    public void setSignalNumber(int signalNumber) {
        this.signalNumber = signalNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isDataValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        if (this.valid != valid) {
            this.valid = valid;
            changed = true;
        }
    }

    public boolean hasChanged() {
        return changed;
    }

    public void setChanged() {
        changed = true;
    }

    /** Forgets the change once the listeners heard it. */
    public void clearChanged() {
        changed = false;
    }

    public boolean isLowPriority() {
        return lowPriority && !forceHighPriority;
    }

    public void setLowPriority(boolean lowPriority) {
        this.lowPriority = lowPriority;
    }

    public void forceHighPriority(boolean force) {
        this.forceHighPriority = force;
    }

    public boolean isProbingData() {
        return false;
    }

    public boolean isProbingProperty() {
        return false;
    }

    /** Adds the data of a sub entity (a video's audio pairs, a card's entities). */
    public void addSubEntityData(EntityData data) {
        synchronized (subEntityData) {
            if (!subEntityData.contains(data)) {
                subEntityData.add(data);
            }
        }
    }

    public EntityData[] getSubEntityData() {
        synchronized (subEntityData) {
            return subEntityData.toArray(new EntityData[subEntityData.size()]);
        }
    }

    /** Adds a property (a status, a control...) of this data; another of the same id is refused. */
    public void addEntityPropertyData(EntityPropertyData property) throws DataException {
        synchronized (properties) {
            EntityPropertyData old = properties.get(property.getId());
            if (old != null && old != property) {
                throw new DataException("A property " + property.getId() + " is in " + getURI() + " already");
            }
            properties.put(property.getId(), property);
        }
    }

    /** The property of the given id, or null. */
    public EntityPropertyData getEntityPropertyData(String id) {
        synchronized (properties) {
            return properties.get(id);
        }
    }

    public void addListener(DataListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(DataListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public int countListeners() {
        synchronized (listeners) {
            return listeners.size();
        }
    }

    /** Tells each listener of the change. */
    public void notifyListeners() {
        DataListener[] all;
        synchronized (listeners) {
            all = listeners.toArray(new DataListener[listeners.size()]);
        }
        for (int i = 0; i < all.length; i++) {
            all[i].handle(this, null);
        }
        changed = false;
    }

    /** The text of this data for the dumps of the mappers, each line after the given indent. */
    public String toString(String indent) {
        return indent + toString();
    }

    public String toString() {
        return getClass().getSimpleName() + "[" + (uri == null ? id : uri.getURIString()) + "]";
    }
}
