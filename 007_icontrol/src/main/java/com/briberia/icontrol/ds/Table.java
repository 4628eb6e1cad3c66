package com.briberia.icontrol.ds;

import ca.odell.glazedlists.EventList;

import java.beans.PropertyChangeListener;
import java.util.UUID;

/**
 * A table of records that share one template. Its record list is an event list, so viewers and
 * listeners see records come and go; changes of a property's value are told to the property
 * listeners of that property, with the record as the event's source.
 */
public interface Table {
    public String getID();

    public String getName();

    public RecordTemplate getRecordTemplate();

    /**
     * @return The live list of records; hold its read lock while reading it
     */
    public EventList<Record> getRecords();

    /**
     * @return A new, empty record that is not yet in the table
     */
    public Record createRecord();

    public void addRecord(Record rec);

    /**
     * @return The removed record, or null if the table held none with that id
     */
    public Record removeRecord(UUID uuid);

    /**
     * @return The first record whose property pid equals value, or null
     */
    public Record getRecordByProperty(String pid, Object value);

    public Object getPropertyValue(Record rec, String pid);

    /**
     * @throws IllegalArgumentException if the template has no such property or the value is not
     *     of its type
     */
    public void setPropertyValue(Record rec, String pid, Object value);

    public void addRecordPropertyListener(String pid, PropertyChangeListener listener);

    public void removeRecordPropertyListener(String pid, PropertyChangeListener listener);
}
