package com.briberia.store.hibernatedb;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.briberia.store.SessionInfo;
import com.briberia.store.Store;
import com.briberia.store.hibernatedb.event.DatabaseEvent;
import com.briberia.store.hibernatedb.event.DatabaseEventImpl;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapperException;

/**
 * The store of this machine: an embedded HSQLDB database in files, at the JDBC URL that the
 * setting com.briberia.store.url gives (by default the database "store" in the folder .kaleido of
 * the user's home). It is the master's database when the setting com.briberia.store.online is
 * true. Its beans' table is fixed (see StoreJdbcWrapper), so the bean classes' mapping resources
 * that the DAOs register are not needed. An online store tells its observers (the DAOs) of each
 * change of a bean, as a map from the bean type to its list of database events.
 */
public class HibernateStore extends Store {

    private static final Log log = LogFactory.getLog(HibernateStore.class);

    /** The tables of the store, the beans' table first. */
    public static final String[] TABLES_TO_EXPORT = {"XMLBEAN"};

    public static final String VERSION = "1";

    private final StoreJdbcWrapper rootWrapper;

    private StoreJdbcWrapper wrapper;

    private boolean dbHasFactoryDefaults;

    private final SessionInfo sessionInfo;

    public HibernateStore() {
        // Each change is written to disk at once (write_delay=false), so a tool that exits right
        // after its changes (DAOTool) keeps them, in the default store as in one the setting names.
        String url = System.getProperty("com.briberia.store.url", "jdbc:hsqldb:file:"
            + new File(new File(System.getProperty("user.home"), ".kaleido"), "store").getPath());
        if (url.startsWith("jdbc:hsqldb:file:") && url.indexOf("write_delay") < 0) {
            url += ";hsqldb.write_delay=false";
        }
        try {
            rootWrapper = new StoreJdbcWrapper(url);
        } catch (StoreJdbcWrapperException e) {
            throw new IllegalStateException("Cannot open the store " + url, e);
        }
        rootWrapper.setChangeListener(changeListener);
        wrapper = rootWrapper;
        String ip;
        try {
            ip = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            ip = "127.0.0.1";
        }
        // A number of this program's own, so the changes it makes can be told from the others'.
        sessionInfo = new SessionInfo(ip, (int) (System.nanoTime() & 0x7fffffff));
        log.info("Store opened at " + url);
    }

    /** Takes the mapping resource of a bean class; the fixed beans' table needs none. */
    public static void addMappingResource(String resource) {
        log.debug("Mapping resource " + resource + " (the beans' table is fixed)");
    }

    /** The table that holds here the beans of the machine at this address. */
    public static String getLocalTableName(String ipAddress) {
        return TABLES_TO_EXPORT[0] + "_" + ipAddress.replaceAll("[^A-Za-z0-9]", "_").toUpperCase();
    }

    public String getVersion() {
        return VERSION;
    }

    public boolean isOnlineStore() {
        return Boolean.getBoolean("com.briberia.store.online");
    }

    public synchronized StoreJdbcWrapper getJDBCWrapper() {
        return wrapper;
    }

    public StoreJdbcWrapper getRootJDBCWrapper() {
        return rootWrapper;
    }

    public synchronized void setJDBCWrapper(StoreJdbcWrapper wrapper) {
        wrapper.setChangeListener(changeListener);
        this.wrapper = wrapper;
    }

    private final StoreJdbcWrapper.ChangeListener changeListener = new StoreJdbcWrapper.ChangeListener() {
        public void changed(String uuid, String beanType, DatabaseEventTypeEnum type) {
            if (!isOnlineStore()) {
                // offline, each DAO tells its own observers
                return;
            }
            List<DatabaseEvent> events = new ArrayList<DatabaseEvent>();
            events.add(new DatabaseEventImpl(uuid, beanType, type, new Timestamp(System.currentTimeMillis()),
                sessionInfo.getClientIp(), sessionInfo.getClientPort()));
            Map<String, List<DatabaseEvent>> updates = new HashMap<String, List<DatabaseEvent>>();
            updates.put(beanType, events);
            setChanged();
            notifyObservers(updates);
        }
    };

    public synchronized void setDbHasFactoryDefaults(boolean hasFactoryDefaults) {
        dbHasFactoryDefaults = hasFactoryDefaults;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }
}
