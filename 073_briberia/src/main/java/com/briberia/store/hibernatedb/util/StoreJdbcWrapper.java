package com.briberia.store.hibernatedb.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.dbunit.database.DatabaseConnection;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.dataset.Column;
import org.dbunit.dataset.datatype.DataType;
import org.dbunit.dataset.DefaultTable;

import com.briberia.store.hibernatedb.HibernateStore;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;

/**
 * The beans' table of a database, through JDBC: one row a bean, its UUID, XML version,
 * description, times of last change and creation, path, friendly name, bean type and XML text
 * (the row's order in save and update). The wrapper of this machine's database (embedded, a file
 * of HSQLDB) opens its table at once; the wrapper of another machine's database (its HSQLDB
 * server) connects on first use. A wrapper made from another one shares its database and lock,
 * with a table of its own.
 */
public class StoreJdbcWrapper {

    /** The port of the HSQLDB servers of the other machines (setting com.briberia.store.port). */
    public static final int SERVER_PORT = Integer.getInteger("com.briberia.store.port", 9001);

    /** The time to connect to another machine's database, in milliseconds (setting com.briberia.store.connectTimeout). */
    public static final Integer DEFAULT_SPECIFIC_SOCKET_CONNECT_TIMEOUT = Integer.getInteger("com.briberia.store.connectTimeout", 5000);

    /** The time to wait for another machine's database to answer, in milliseconds (setting com.briberia.store.socketTimeout). */
    public static final Integer DEFAULT_SPECIFIC_SOCKET_TIMEOUT = Integer.getInteger("com.briberia.store.socketTimeout", 30000);

    private static final String COLUMNS =
        "UUID, VERSION, DESCRIPTION, LASTMODIFIED, CREATEDTIME, PATH, FRIENDLYNAME, BEANTYPE, XMLSTRING";

    private final String url;

    private final String tableName;

    private final boolean embedded;

    private final StoreJdbcWrapper shared;

    private final Object lock;

    private final int connectTimeout;

    private Connection connection;

    /** Hears each change of a bean made through a wrapper, once it is kept (committed). */
    public interface ChangeListener {
        void changed(String uuid, String beanType, DatabaseEventTypeEnum type);
    }

    private ChangeListener changeListener;

    /** The changes of the transaction under way, told at commit: UUID, bean type, kind. */
    private List<Object[]> pendingChanges;

    /** The wrapper of this machine's database at this JDBC URL, with the main beans' table. */
    public StoreJdbcWrapper(String url) throws StoreJdbcWrapperException {
        this.url = url;
        this.tableName = HibernateStore.TABLES_TO_EXPORT[0];
        this.embedded = true;
        this.shared = null;
        this.lock = new Object();
        this.connectTimeout = 0;
        createTable(tableName);
    }

    /** The wrapper of the database of the machine at this address (timeouts in milliseconds). */
    public StoreJdbcWrapper(String ipAddress, int socketConnectTimeout, int socketTimeout) {
        this.url = "jdbc:hsqldb:hsql://" + ipAddress + ":" + SERVER_PORT + "/kaleido";
        this.tableName = HibernateStore.TABLES_TO_EXPORT[0];
        this.embedded = false;
        this.shared = null;
        this.lock = new Object();
        this.connectTimeout = Math.max(socketConnectTimeout, socketTimeout);
    }

    /** A wrapper on the same database as this one, with the table of the beans of this address. */
    public StoreJdbcWrapper(StoreJdbcWrapper database, String ipAddress) throws StoreJdbcWrapperException {
        this.url = database.url;
        this.tableName = HibernateStore.getLocalTableName(ipAddress);
        this.embedded = database.embedded;
        this.shared = database.shared == null ? database : database.shared;
        this.lock = database.lock;
        this.connectTimeout = database.connectTimeout;
        this.changeListener = database.changeListener;
        createTable(tableName);
    }

    /** The lock to hold while using the wrapper. */
    public Object getLock() {
        return lock;
    }

    public String getXmlBeanTableName() {
        return tableName;
    }

    /** Whether the database is this machine's own (so its content may be cached). */
    public boolean isDerbyWrapper() {
        return embedded;
    }

    private Connection connection() throws StoreJdbcWrapperException {
        if (shared != null) {
            return shared.connection();
        }
        synchronized (lock) {
            try {
                if (connection == null || connection.isClosed()) {
                    if (connectTimeout > 0) {
                        DriverManager.setLoginTimeout(Math.max(1, connectTimeout / 1000));
                    }
                    connection = DriverManager.getConnection(url, "SA", "");
                }
                return connection;
            } catch (SQLException e) {
                throw new StoreJdbcWrapperException("Cannot open the database " + url, e);
            }
        }
    }

    private void createTable(String name) throws StoreJdbcWrapperException {
        if (xmlBeanTableExists(name)) {
            return;
        }
        execute("CREATE TABLE " + name + " (UUID VARCHAR(64) PRIMARY KEY, VERSION BIGINT, DESCRIPTION VARCHAR(4096),"
            + " LASTMODIFIED BIGINT, CREATEDTIME BIGINT, PATH VARCHAR(4096), FRIENDLYNAME VARCHAR(1024),"
            + " BEANTYPE VARCHAR(256), XMLSTRING LONGVARCHAR)");
    }

    private void execute(String sql) throws StoreJdbcWrapperException {
        try {
            Statement statement = connection().createStatement();
            try {
                statement.execute(sql);
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new StoreJdbcWrapperException("Statement failed: " + sql, e);
        }
    }

    public boolean xmlBeanTableExists(String name) throws StoreJdbcWrapperException {
        try {
            DatabaseMetaData metaData = connection().getMetaData();
            ResultSet tables = metaData.getTables(null, null, name.toUpperCase(), null);
            try {
                return tables.next();
            } finally {
                tables.close();
            }
        } catch (SQLException e) {
            throw new StoreJdbcWrapperException("Cannot read the tables of " + url, e);
        }
    }

    private int update(String sql, Object... values) throws StoreJdbcWrapperException {
        try {
            PreparedStatement statement = connection().prepareStatement(sql);
            try {
                for (int i = 0; i < values.length; i++) {
                    statement.setObject(i + 1, values[i]);
                }
                return statement.executeUpdate();
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new StoreJdbcWrapperException("Statement failed: " + sql, e);
        }
    }

    /** The listener told of the changes made through this wrapper (and the wrappers made from it). */
    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    private void changed(String uuid, Object beanType, DatabaseEventTypeEnum type) {
        if (changeListener == null) {
            return;
        }
        if (pendingChanges != null) {
            pendingChanges.add(new Object[] {uuid, beanType, type});
        } else {
            changeListener.changed(uuid, (String) beanType, type);
        }
    }

    /** The UUIDs of the rows of a query with these values. */
    private List<String> uuids(String sql, Object value) throws StoreJdbcWrapperException {
        try {
            PreparedStatement statement = connection().prepareStatement(sql);
            try {
                statement.setObject(1, value);
                ResultSet rows = statement.executeQuery();
                List<String> uuids = new ArrayList<String>();
                while (rows.next()) {
                    uuids.add(rows.getString(1));
                }
                return uuids;
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new StoreJdbcWrapperException("Query failed: " + sql, e);
        }
    }

    /** Inserts the row of a bean. */
    public void save(Object[] row) throws StoreJdbcWrapperException {
        update("INSERT INTO " + tableName + " (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", row);
        changed((String) row[0], row[7], DatabaseEventTypeEnum.ADD);
    }

    /** Replaces the row of the bean of the row's UUID. */
    public void update(Object[] row) throws StoreJdbcWrapperException {
        Object[] values = new Object[row.length];
        System.arraycopy(row, 1, values, 0, row.length - 1);
        values[row.length - 1] = row[0];
        int count = update("UPDATE " + tableName + " SET VERSION = ?, DESCRIPTION = ?, LASTMODIFIED = ?,"
            + " CREATEDTIME = ?, PATH = ?, FRIENDLYNAME = ?, BEANTYPE = ?, XMLSTRING = ? WHERE UUID = ?", values);
        if (count == 0) {
            throw new StoreJdbcWrapperException("No bean " + row[0] + " to update");
        }
        changed((String) row[0], row[7], DatabaseEventTypeEnum.UPDATE);
    }

    public void delete(String uuid) throws StoreJdbcWrapperException {
        List<String> beanTypes = uuids("SELECT BEANTYPE FROM " + tableName + " WHERE UUID = ?", uuid);
        update("DELETE FROM " + tableName + " WHERE UUID = ?", uuid);
        for (String beanType : beanTypes) {
            changed(uuid, beanType, DatabaseEventTypeEnum.DELETE);
        }
    }

    /** Deletes the beans of this bean type. */
    public void clear(String beanType) throws StoreJdbcWrapperException {
        List<String> deleted = uuids("SELECT UUID FROM " + tableName + " WHERE BEANTYPE = ?", beanType);
        update("DELETE FROM " + tableName + " WHERE BEANTYPE = ?", beanType);
        for (String uuid : deleted) {
            changed(uuid, beanType, DatabaseEventTypeEnum.DELETE);
        }
    }

    /** The version, bean type and XML text of the bean of this UUID: one row, or none. */
    public DefaultTable get(String uuid) throws StoreJdbcWrapperException {
        try {
            PreparedStatement statement = connection().prepareStatement(
                "SELECT VERSION, BEANTYPE, XMLSTRING FROM " + tableName + " WHERE UUID = ?");
            try {
                statement.setString(1, uuid);
                return table(statement.executeQuery());
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new StoreJdbcWrapperException("Cannot read bean " + uuid, e);
        } catch (org.dbunit.dataset.DataSetException e) {
            throw new StoreJdbcWrapperException("Cannot read bean " + uuid, e);
        }
    }

    /** The rows of a query. */
    public DefaultTable list(String sql) throws StoreJdbcWrapperException {
        try {
            Statement statement = connection().createStatement();
            try {
                return table(statement.executeQuery(sql));
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new StoreJdbcWrapperException("Query failed: " + sql, e);
        } catch (org.dbunit.dataset.DataSetException e) {
            throw new StoreJdbcWrapperException("Query failed: " + sql, e);
        }
    }

    /** The first column of the rows of a query (the UUIDs it selects). */
    public String[] listUUIDs(String sql) throws StoreJdbcWrapperException {
        try {
            Statement statement = connection().createStatement();
            try {
                ResultSet rows = statement.executeQuery(sql);
                List<String> uuids = new ArrayList<String>();
                while (rows.next()) {
                    uuids.add(rows.getString(1));
                }
                return uuids.toArray(new String[uuids.size()]);
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new StoreJdbcWrapperException("Query failed: " + sql, e);
        }
    }

    private static DefaultTable table(ResultSet rows) throws SQLException, org.dbunit.dataset.DataSetException {
        ResultSetMetaData metaData = rows.getMetaData();
        Column[] columns = new Column[metaData.getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new Column(metaData.getColumnLabel(i + 1), DataType.UNKNOWN);
        }
        DefaultTable table = new DefaultTable("RESULT", columns);
        while (rows.next()) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = rows.getObject(i + 1);
            }
            table.addRow(values);
        }
        rows.close();
        return table;
    }

    /** Starts a transaction: the changes that follow are kept only at commit. */
    public void begin() throws StoreJdbcWrapperException {
        try {
            connection().setAutoCommit(false);
        } catch (SQLException e) {
            throw new StoreJdbcWrapperException("Cannot start a transaction on " + url, e);
        }
        pendingChanges = new ArrayList<Object[]>();
    }

    public void commit() throws StoreJdbcWrapperException {
        try {
            connection().commit();
            connection().setAutoCommit(true);
        } catch (SQLException e) {
            throw new StoreJdbcWrapperException("Cannot commit on " + url, e);
        }
        List<Object[]> kept = pendingChanges;
        pendingChanges = null;
        if (kept != null) {
            for (Object[] change : kept) {
                changed((String) change[0], change[1], (DatabaseEventTypeEnum) change[2]);
            }
        }
    }

    public void rollback() throws StoreJdbcWrapperException {
        try {
            pendingChanges = null;
            connection().rollback();
            connection().setAutoCommit(true);
        } catch (SQLException e) {
            throw new StoreJdbcWrapperException("Cannot roll back on " + url, e);
        }
    }

    /** The database as a DbUnit connection (to count or export rows). */
    public IDatabaseConnection getIDatabaseConnection() throws StoreJdbcWrapperException {
        try {
            return new DatabaseConnection(connection());
        } catch (org.dbunit.DatabaseUnitException e) {
            throw new StoreJdbcWrapperException("Cannot open a DbUnit connection on " + url, e);
        }
    }

    /** Closes the database (an embedded one is shut down). */
    public void shutdown() throws StoreJdbcWrapperException {
        if (shared != null) {
            return;
        }
        synchronized (lock) {
            if (connection == null) {
                return;
            }
            try {
                if (embedded) {
                    Statement statement = connection.createStatement();
                    statement.execute("SHUTDOWN");
                    statement.close();
                }
                connection.close();
            } catch (SQLException e) {
                throw new StoreJdbcWrapperException("Cannot close " + url, e);
            } finally {
                connection = null;
            }
        }
    }
}
