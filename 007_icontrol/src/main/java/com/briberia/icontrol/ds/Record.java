package com.briberia.icontrol.ds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One row of a table: a unique id and the values of its properties. Values are read and written
 * through the table, which checks them against its template and tells its listeners.
 */
public class Record {
    private final UUID uuid;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public Record() {
        this(UUID.randomUUID());
    }

    public Record(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public synchronized Object getValue(String pid) {
        return values.get(pid);
    }

    /**
     * @return The previous value
     */
    public synchronized Object setValue(String pid, Object value) {
        return values.put(pid, value);
    }

    public synchronized String toString() {
        return "Record[" + uuid + "]" + values;
    }
}
