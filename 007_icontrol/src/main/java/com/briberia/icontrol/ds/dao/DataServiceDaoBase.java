package com.briberia.icontrol.ds.dao;

import com.briberia.icontrol.ds.PropertyDescriptor;
import com.briberia.icontrol.ds.Record;
import com.briberia.icontrol.ds.Table;
import com.briberia.icontrol.ds.types.AlarmType;
import com.briberia.icontrol.ds.types.DateTimeType;
import com.briberia.icontrol.ds.types.IntegerType;
import com.briberia.icontrol.ds.types.StringListType;
import com.briberia.icontrol.ds.types.StringType;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base of the data access objects. Tables are kept by id in this program, so a DAO made again for
 * the same id (as after a new configuration) finds the records of the previous one.
 */
public abstract class DataServiceDaoBase implements DataServiceDao {
    private static final Logger log = Logger.getLogger(DataServiceDaoBase.class);

    private static final Map<String, Table> tables = new HashMap<String, Table>();

    /**
     * @return The table held under the given id, or null
     */
    public static Table findTable(String tableId) {
        synchronized (tables) {
            return tables.get(tableId);
        }
    }

    /**
     * @return A new table with this DAO's id, name and record template
     */
    protected abstract Table createTableInstance();

    /**
     * @return The id of the property that identifies a record
     */
    public abstract String getKeyId();

    protected abstract String getTableId();

    protected abstract String getTableName();

    public Table getTable() {
        return getTable(false);
    }

    /**
     * @param create Whether to create the table when it does not exist yet
     */
    public Table getTable(boolean create) {
        String id = getTableId();
        synchronized (tables) {
            Table t = tables.get(id);
            if (t == null && create) {
                t = createTableInstance();
                tables.put(id, t);
                if (log.isInfoEnabled()) {
                    log.info("getTable - created " + id + " (" + getTableName() + ")");
                }
            }
            return t;
        }
    }

    public Record getRecord(Object key) {
        Table t = getTable();
        return (t != null) ? t.getRecordByProperty(getKeyId(), key) : null;
    }

    public Object getPropertyValue(Record rec, String pid) {
        return rec.getValue(pid);
    }

    protected PropertyDescriptor createStringDescriptor(String id, String name, String desc) {
        return new PropertyDescriptor(id, name, desc, new StringType());
    }

    protected PropertyDescriptor createIntegerDescriptor(String id, String name, String desc) {
        return new PropertyDescriptor(id, name, desc, new IntegerType());
    }

    protected PropertyDescriptor createDateDescriptor(String id, String name, String desc) {
        return new PropertyDescriptor(id, name, desc, new DateTimeType());
    }

    protected PropertyDescriptor createStringListDescriptor(String id, String name, String desc) {
        return new PropertyDescriptor(id, name, desc, new StringListType());
    }

    protected PropertyDescriptor createGsmAlarmDescriptor(String id, String name, String desc) {
        return new PropertyDescriptor(id, name, desc, new AlarmType());
    }
}
