package com.briberia.icontrol.ds.impl;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import com.briberia.icontrol.ds.PropertyDescriptor;
import com.briberia.icontrol.ds.Record;
import com.briberia.icontrol.ds.RecordTemplate;
import com.briberia.icontrol.ds.Table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * A table held in memory. Records live in an event list guarded by its read/write lock; a change
 * of a property value of a record in the table is told to the listeners of that property, with
 * the record as the event's source. Writing the table to disk is the Data Service's work (it is
 * not part of this program), so the persistable flag is only kept.
 */
public class TableImpl implements Table {
    private static final Logger log = Logger.getLogger(TableImpl.class);

    private final String id;
    private final String name;
    private final RecordTemplate template;
    private final EventList<Record> records = new BasicEventList<Record>();
    private final PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
    private boolean persistable;

    public TableImpl(String id, String name, RecordTemplate template) {
        this.id = id;
        this.name = name;
        this.template = template;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public RecordTemplate getRecordTemplate() {
        return template;
    }

    public void setPersistable(boolean persistable) {
        this.persistable = persistable;
    }

    public EventList<Record> getRecords() {
        return records;
    }

    public Record createRecord() {
        return new Record();
    }

    public void addRecord(Record rec) {
        records.getReadWriteLock().writeLock().lock();
        try {
            records.add(rec);
        } finally {
            records.getReadWriteLock().writeLock().unlock();
        }
    }

    public Record removeRecord(UUID uuid) {
        records.getReadWriteLock().writeLock().lock();
        try {
            for (int i = 0; i < records.size(); i++) {
                if (records.get(i).getUUID().equals(uuid)) {
                    return records.remove(i);
                }
            }
        } finally {
            records.getReadWriteLock().writeLock().unlock();
        }
        if (log.isDebugEnabled()) {
            log.debug("removeRecord - not found: " + uuid);
        }
        return null;
    }

    public Record getRecordByProperty(String pid, Object value) {
        records.getReadWriteLock().readLock().lock();
        try {
            for (Record rec : records) {
                Object v = rec.getValue(pid);
                if (v == null ? value == null : v.equals(value)) {
                    return rec;
                }
            }
        } finally {
            records.getReadWriteLock().readLock().unlock();
        }
        return null;
    }

    public Object getPropertyValue(Record rec, String pid) {
        return rec.getValue(pid);
    }

    public void setPropertyValue(Record rec, String pid, Object value) {
        PropertyDescriptor pd = template.getPropertyDescriptor(pid);
        if (pd == null) {
            throw new IllegalArgumentException("no property " + pid + " in " + template);
        }
        Class<?> valueClass = pd.getType().getValueClass();
        if (value != null && !valueClass.isInstance(value)) {
            throw new IllegalArgumentException(pid + " takes " + valueClass.getName() + ", not "
                + value.getClass().getName() + ": " + value);
        }

        Object old = rec.setValue(pid, value);

        if (contains(rec)) {
            propertySupport.firePropertyChange(new PropertyChangeEvent(rec, pid, old, value));
        }
    }

    public void addRecordPropertyListener(String pid, PropertyChangeListener listener) {
        propertySupport.addPropertyChangeListener(pid, listener);
    }

    public void removeRecordPropertyListener(String pid, PropertyChangeListener listener) {
        propertySupport.removePropertyChangeListener(pid, listener);
    }

    private boolean contains(Record rec) {
        records.getReadWriteLock().readLock().lock();
        try {
            return records.contains(rec);
        } finally {
            records.getReadWriteLock().readLock().unlock();
        }
    }

    public String toString() {
        return "Table[" + id + "]";
    }
}
