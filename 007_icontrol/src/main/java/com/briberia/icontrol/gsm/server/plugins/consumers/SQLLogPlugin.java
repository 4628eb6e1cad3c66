/*
 * Records GSM alarms as rows of a SQL event table through Hibernate-backed DAOs, and can turn
 * qualifying alarms into incidents. dispatchAlarms screens each batch, then queues it on a bounded
 * job handler, or runs it inline when the backlog is disabled. processAlarms saves the events and
 * then fires incident triggers; batches that cannot be queued or saved go to a recovery file as
 * INSERT statements. startDB rebuilds the DAOs under dbMutex and sets dbReady, which the dispatch
 * and query paths check first. Clients query through getConfiguration keys, and leased
 * UpdateListeners receive new events and incident changes filtered by their own query.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.ThreadPool;
import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMDatabaseException;
import com.briberia.icontrol.gsm.common.MetaDataUpdate;
import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.gsm.common.MetadataFetch;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.common.PrincipalImpl;
import com.briberia.icontrol.gsm.common.Schedule;
import com.briberia.icontrol.gsm.data.BaseQuery;
import com.briberia.icontrol.gsm.data.DataUtils;
import com.briberia.icontrol.gsm.data.DeviceInfo;
import com.briberia.icontrol.gsm.data.DuplicateObjectException;
import com.briberia.icontrol.gsm.data.Event;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentHelper;
import com.briberia.icontrol.gsm.data.IncidentHistory;
import com.briberia.icontrol.gsm.data.IncidentListener;
import com.briberia.icontrol.gsm.data.IncidentQuery;
import com.briberia.icontrol.gsm.data.IncidentUpdate;
import com.briberia.icontrol.gsm.data.MetaDataHelper;
import com.briberia.icontrol.gsm.data.MetaDataQuery;
import com.briberia.icontrol.gsm.data.MetadataInterface;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.data.ReportingQuery;
import com.briberia.icontrol.gsm.data.dao.BaseDAO;
import com.briberia.icontrol.gsm.data.dao.BaseDAOImpl;
import com.briberia.icontrol.gsm.data.dao.DAOFactory;
import com.briberia.icontrol.gsm.data.dao.DatabaseLoader;
import com.briberia.icontrol.gsm.data.dao.DatabaseManager;
import com.briberia.icontrol.gsm.data.dao.EventDAO;
import com.briberia.icontrol.gsm.data.dao.IncidentDAO;
import com.briberia.icontrol.gsm.data.dao.MetaDataDAO;
import com.briberia.icontrol.gsm.server.core.AlarmFilter;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.JobHandler;
import com.briberia.icontrol.gsm.server.core.Plugin;
import com.briberia.icontrol.gsm.server.core.PluginLifeListener;
import com.briberia.icontrol.gsm.server.core.VirtualAlarm;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.IncidentTriggerData;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.UpdateListener;
import com.briberia.icontrol.gsm.server.util.AlarmUtils;
import com.briberia.icontrol.service.MetadataServiceHelper;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.licman.model.LicenseManager;
import com.briberia.reporting.ReportTemplate;
import com.sun.jini.lease.landlord.Landlord;
import com.sun.jini.lease.landlord.LandlordLease;
import com.sun.jini.lease.landlord.LandlordUtil;
import com.sun.jini.lease.landlord.LeaseDurationPolicy;
import com.sun.jini.lease.landlord.LeaseManager;
import com.sun.jini.lease.landlord.LeasePolicy;
import com.sun.jini.lease.landlord.LeasedResource;
import com.sun.jini.lease.landlord.LocalLandlord;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.security.Principal;
import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.regex.PatternSyntaxException;

import javax.xml.xpath.XPathExpressionException;

import net.jini.core.lease.Lease;
import net.jini.core.lease.LeaseDeniedException;
import net.jini.core.lease.UnknownLeaseException;
import net.sf.jasperreports.engine.JRException;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * SQL Log plug-in for GSM. This is a consumer plug-in to perform a sql-based
 * GSM alarm log. It implements LogPlugin and PluginLifeListener.
 */
public class SQLLogPlugin implements com.briberia.icontrol.gsm.server.core.LogPlugin, PluginLifeListener {
    /**
     * Three loggers split the output: the class logger for general flow, the ".db" child for
     * connection and lifecycle events, and the ".save" child for per-event save details, so each
     * can be set to its own level.
     */
    private static final Logger log = Logger
            .getLogger(SQLLogPlugin.class);

    private static final Logger logdb = Logger.getLogger(SQLLogPlugin.class
            .getName()
            + ".db");

    private static final Logger logSave = Logger.getLogger(SQLLogPlugin.class
            .getName()
            + ".save");

    /**
     * When the system property is true, filterNotLoggedCauses returns every alarm unchanged and
     * keeps root causes that checkLoggableAlarm would reject. The property is read once at class
     * load, so changing it later has no effect.
     */
    private static final boolean DISABLE_CAUSES_NOT_LOGGED_FILTER = Boolean
            .getBoolean("icontrol.gsm.log.disableCausesNotLoggedFilter");

    /**
     * Property keys that filterAlarmExclusionCriteria reads from the incident exclusion file; each
     * key may hold a list of values.
     */
    private static final String ALARM_URI = "alarmURI";

    private static final String ALARM_TYPE = "alarmType";

    private static final String DEVICE_URI = "deviceURI";

    private static final String DEVICE_TYPE = "deviceType";

    /**
     * URI prefix that marks virtual alarms. decorateQueryForSubAlarms asks their provider for
     * sub-alarms, and markMissingMetadata gives their devices a timestamp 0 placeholder instead of
     * the -1 one.
     */
    private static final String SCHEME_VIRTUAL_ALARM = "virtualAlarm";

    /**
     * Feature ID passed to the license manager when the "ic-reports-enabled" configuration key is
     * requested.
     */
    private static final String ICREPORTS_LICENSE_FEATURE_ID = "6001";

    /**
     * Placeholder state a client may put in a query's oldStates or newStates;
     * decorateQueryForStates replaces it with fault severities from VirtualAlarm.
     */
    private final static Integer ALARM_LEVEL_FAULTS_ONLY = new Integer(-6);

    /**
     * Maps the names allowed under the alarmType key of the exclusion file to descriptor type
     * bits. Names are upper-cased before lookup, and the bits of all listed names are OR'd into
     * one mask.
     */
    private final static Map<String, Integer> alarmTypeMapping = new HashMap<String, Integer>();

    static {
        alarmTypeMapping.put("STATUS", new Integer(1));
        alarmTypeMapping.put("EVENT", new Integer(2));
        alarmTypeMapping.put("TEXT", new Integer(4));
        alarmTypeMapping.put("FOLDER", new Integer(8));
        alarmTypeMapping.put("NOT_LOGGED", new Integer(16));
        alarmTypeMapping.put("INCIDENT", new Integer(32));
    }

    /**
     * Unquoted literal that makeSqlValue emits for a null value, so the recovery statement inserts
     * SQL NULL rather than a string.
     */
    private static final String SQL_NULL = "NULL";

    /**
     * Column list for recovery statements. makeSqlInsert appends its 19 values in exactly this
     * order, so adding or reordering a column means changing both places.
     */
    private static final String SQL_INSERT = "INSERT INTO event (timestamp, alarmURI, alarmName, deviceURI, deviceClass, typeId, userName, groupPath, oldState, newState, oldLatch, newLatch, oldAck, newAck, oldMode, newMode, timecode, text, extraInfo) VALUES ";

    /**
     * The recovery file path comes from this system property, falls back to the default, and is
     * fixed at class load in RECOVERY_PATH.
     */
    private static final String PROPERTY_RECOVERY_PATH = "icontrol.gsm.data.recoveryPath";

    private static final String DEFAULT_RECOVERY_PATH = "/usr/local/iControl/bin/log/gsmlog-recovery.sql";

    /**
     * Seconds between backlog size reports by the job handler. setupBackLog multiplies the value
     * by 1000, and a value of 0 or less turns reporting off.
     */
    private static final String PROPERTY_PRINT_BACKLOG_SIZE = "icontrol.gsm.data.backlogSizePrintInterval";

    private static final int INTERVAL_PRINT_BACKLOG_SIZE = 30; // seconds

    /**
     * UI role strings matched in getUIFactory. ROLE_EVENT and ROLE_DEFAULT hold the same text, so
     * a request for either one gets the event viewer.
     */
    public static final String ROLE_EVENT = "com.briberia.icontrol.gsm.server.ui.GlobalUI";

    public static final String ROLE_INCIDENT = "com.briberia.icontrol.gsm.server.ui.IncidentUI";

    public static final String ROLE_DEFAULT = "com.briberia.icontrol.gsm.server.ui.GlobalUI";

    /**
     * Queries are page based; this is the default (initial) page size for
     * events.
     */
    public static final long PAGE_SIZE = 256;

    /**
     * Row limit that filterResults forces onto every listener query it re-runs. The system
     * property overrides the default of 1000 and is read once at class load.
     */
    private static final int DEFAULT_QUERY_PAGE_SIZE = 1000;

    public static final int QUERY_PAGE_SIZE = Integer.getInteger(
            "com.briberia.icontrol.gsm.server.queryPageSize", DEFAULT_QUERY_PAGE_SIZE)
            .intValue();

    /**
     * This is used when the text associated with an alarm is not
     * applicable.
     */
    public static final String NOT_APPLICABLE = "";

    /**
     * setConfiguration key that triggers doClearDb; the same string is passed to the event DAO as
     * the query command.
     */
    private static final String TOKEN_CLEAR_DATABASE = "CLEAR_DATABASE";

    /**
     * Minimum milliseconds between reconnection attempts in reconnectDb. The property is read on
     * every attempt, so it can be changed at run time.
     */
    private static final String PROPERTY_DB_RETRY_INTERVAL = "icontrol.gsm.db.retryInterval";

    private static final int DEFAULT_DB_RETRY_INTERVAL = 5000;

    /**
     * Entity classes handed to the DAO factory each time startDB builds a new database manager.
     */
    private static final Class[] ENTITY_CLASSES = { Event.class,
            Incident.class, IncidentHistory.class, DeviceInfo.class };

    private static final String RECOVERY_PATH = System.getProperty(
            PROPERTY_RECOVERY_PATH, DEFAULT_RECOVERY_PATH);

    /**
     * Static, so every plug-in instance in the JVM serializes its appends to the one shared
     * recovery file.
     */
    private static final Object backlogWriteMutex = new Object();

    /**
     * Backlog queue capacity is 30,000 jobs unless the system property gives another number;
     * setupBackLog handles malformed and non-positive values.
     */
    private static final String PROPERTY_MAX_JOBS = "icontrol.gsm.data.maxJobs";

    private static final int DEFAULT_MAX_JOBS = 30 * 1000;

    /**
     * Milliseconds that destroy waits for in-flight processAlarms calls before it shuts the
     * database down; the default is 10 seconds.
     */
    private static final int SHUTDOWN_TIMEOUT = Integer.getInteger(
            "icontrol.gsm.logging.shutdownTimeout", 10 * 1000).intValue();

    /**
     * Longest text makeSqlValue keeps before quoting. StringUtils.abbreviate cuts longer text to
     * this length, ending it in "...". Quotes are doubled afterwards, so a quoted value can still
     * end up longer.
     */
    private static final int MAXIMUM_TEXT_LENGTH = 254;

    /**
     * Properties file holding the incident exclusion rules; its path can be overridden by a system
     * property, and the constructor loads it into propsDeny.
     */
    private static final String INCIDENT_EXCLUSION_FILE = System
            .getProperty("icontrol.gsm.log.incidentExclusionFile",
                    "/usr/local/iControl/conf/gsm/incident-deny.properties");

    /**
     * Suffixes that appear only in the names of the threads doDynamicUpdate starts.
     */
    private static final String UPDATE_MSG_EVENTS = "events";

    private static final String UPDATE_MSG_INCIDENTS = "incidents";

    /**
     * The configuration for this plug-in. Initialized in init() and updated in
     * setConfiguration()
     */
    private LogUIFactory.Config config;

    /**
     * A reference to the GSMServer instance passed into init().
     */
    private GSMServer gsm;

    /**
     * The health alarm keeper; can be null.
     *
     * @see #pluginReady
     */
    private HealthPlugin health;

    /** The cleanup thread, if any. */
    private volatile Thread cleanupThread;

    /** Next retry time for reconnect. */
    private long nextDbRetry;

    /** Listener lease manager; immutable. */
    private final ListenerLandlord listenerLandlord;

    /** Alarm producer for incident DAO. */
    private AlarmMediator mediator;

    /**
     * Registered on every new incident DAO in startDB. It forwards incident changes to the
     * dynamic-update listeners and mirrors acknowledgements and clears back onto the trigger
     * alarms.
     */
    private LogIncidentListener incListener = new LogIncidentListener();

    /** Manager of database connection pool (Hibernate helper). */
    private DatabaseManager dbMgr;

    /** Object interface for EVENT table. */
    private EventDAO edao;

    /** Object interface for INCIDENT table. */
    private IncidentDAO idao;

    /** Object interface for DEVICE_INFO table. */
    private MetaDataDAO mdao;

    /** Database synchronization lock. */
    private final Object dbMutex = new DatabaseMutex();

    /** Event logging back-log handler. */
    private final JobHandler jobHandler;

    /** Batcher of dynamic updates to consumers. */
    private final DynamicUpdateBatcher dynamicUpdateBatcher = new DynamicUpdateBatcher();

    /** Pending alarms. */
    private final List<Alarm> pendingAlarms = new ArrayList<Alarm>();

    /** Lock for the received alarm counter. */
    private final Object receivedAlarmMutex = new AlarmCountMutex();

    /** Received alarm counter for shutdown procedure. */
    private int receivedAlarmCount = 0;

    /** Plug-in destroyed flag - no further access to DAOs. */
    private boolean destroyed = false;

    /** DB ready flag. */
    private boolean dbReady = false;

    /** DB reconnection request. */
    private Runnable reconnector;

    /** Flag - disable event logging back-log. */
    private final boolean backlogDisabled;

    /** MetaData lookup reference */
    private MTLookupLocatorExt mtLookupMetaData;

    /** The incident exclusion configuration */
    private static PropertiesConfiguration propsDeny = null;

    /**
     * Guards dispatchCurrent: doInit and setConfiguration set the flag, and doPendingDispatches
     * reads and clears it.
     */
    private final Object dispatchCurrentLock = "dispatchCurrent";

    /**
     * True when the current faults should be pushed through dispatchAlarms once, after the next
     * successful database start. It is set when per-alarm incidents are switched on, so faults
     * that already exist reach processTriggerEvents.
     */
    private boolean dispatchCurrent = false;

    /**
     * Holds the last query object seen for each key class name in doGetConfiguration; the
     * "statistics" key returns a sorted copy.
     */
    public final Map<String, Object> statMap = new HashMap<String, Object>();

    /**
     * Monitor held while the "incident-templates" key walks the alarm tree.
     */
    public Object incidentTemplateLockObject = new Object();

    /**
     * Adapter passed to the incident DAO in processTriggerEvents, so the DAO can look up stored
     * device metadata through getMetaDataFromDatabase.
     */
    private final MetadataGetter metadataGetter = new MetadataGetter();

    /**
     * Passed to gsm.getCurrentFaults for the current-faults pass; processTriggerEvents also uses
     * its exclusion rules.
     */
    private final AlarmFilterImpl incidentFilter = new AlarmFilterImpl();

    /**
     * The backlog is built first because backlogDisabled is final and depends on whether a handler
     * was created. The exclusion file is loaded into a static field, so each new instance replaces
     * the rules for all instances.
     */
    public SQLLogPlugin() {
        this.jobHandler = setupBackLog();
        this.backlogDisabled = (this.jobHandler == null);
        this.listenerLandlord = new ListenerLandlord();
        propsDeny = loadDispatchFaultsPropertiesFile();
    }

    /**
     * Returns null when a property disables the backlog or when the queue size is not positive;
     * otherwise returns a handler sized from system properties. Example: with no properties set,
     * the queue holds 30,000 jobs, runs up to 10 at once and reports its size every 30,000 ms.
     */
    private static JobHandler setupBackLog() {
        JobHandler handler = null;
        boolean disabled = Boolean
                .getBoolean("icontrol.gsm.data.backlogDisabled");
        if (!disabled) {
            int size = DEFAULT_MAX_JOBS;
            // A malformed size falls back to the default instead of failing plug-in construction.
            try {
                String value = System.getProperty(PROPERTY_MAX_JOBS);
                if (value != null) {
                    size = Integer.parseInt(value);
                    if (log.isInfoEnabled()) {
                        log.info("setupBackLog - queue size: " + size);
                    }
                }
            } catch (RuntimeException x) {
                size = DEFAULT_MAX_JOBS;
                log.error("setupBackLog - parse failed, use default: "
                        + size);
            }
            if (size > 0) {
                Integer sizeValue = Integer
                        .getInteger("icontrol.gsm.data.backlogConcurrentTasks",
                                10);
                if (log.isInfoEnabled()) {
                    log.info("setupBackLog - maximum of concurrent tasks: "
                            + sizeValue);
                }
                handler = new JobHandler(size, sizeValue.intValue());
                // The log message calls this a test of the memory upper bound; in it the handler
                // is told to retain its jobs.
                if (Boolean
                        .getBoolean("icontrol.gsm.data.backlogMemoryTest")) {
                    log.info("setupBackLog - enabled test for memory upper bound");
                    handler.setJobsRetained(true);
                }
                Integer val = Integer
                        .getInteger(
                                PROPERTY_PRINT_BACKLOG_SIZE,
                                INTERVAL_PRINT_BACKLOG_SIZE);
                int interval = val.intValue();
                if (interval > 0) {
                    handler.setPrintingInterval(interval * 1000);
                }
            } else {
                log.warn("setupBackLog - illegal queue size: " + size);
            }
        }
        if (handler == null) {
            log.warn("setupBackLog - backlog disabled");
        }
        return handler;
    }

    // from PluginLifeListener
    public void pluginReady(final Plugin plugin,
            final PluginHandle pluginHandle, final Object resource) {
        // Readiness of every plug-in is reported here; only this plug-in's own event is handled.
        if (!this.equals(plugin)) {
            return;
        }
        if (log.isInfoEnabled()) {
            log.info("pluginPostStartup - " + this);
        }
        // The health alarm is created from the plug-in handle's ID unless the property disables
        // it. initHealth drops any earlier health plug-in first.
        boolean disabled = Boolean
                .getBoolean("icontrol.gsm.log.disableHealthAlarm");
        initHealth(disabled ? null : pluginHandle.getID());
        // The database is started only when init found a configuration. A failed start is logged,
        // not thrown, so the alarm subscription below still takes place.
        if (this.config != null) {
            try {
                reset();
            } catch (RuntimeException x) {
                log.error("pluginPostStartup - reset failed", x);
            }
        }
        // Subscribes to every alarm (null descriptors and schedule); the alarms then arrive
        // through dispatchAlarms.
        this.gsm.activateAlarms(this, null, null);
    }

    /**
     * A failure while creating or initializing the health plug-in leaves health null, so startDB
     * then skips updating the health alarm.
     */
    private void initHealth(final String pluginId) {
        // drop any previous health plug-in before creating a new one
        destroyHealth();
        if (pluginId == null) {
            log.info("initHealth - health alarm disabled");
        } else {
            try {
                this.health = new HealthPlugin(pluginId);
                this.health.init(null, this.gsm);
            } catch (Exception x) {
                log.error("initHealth - failed", x);
            }
        }
    }

    /**
     * The field is cleared before cleanup runs, so later callers see no health plug-in even if
     * cleanup throws.
     */
    private void destroyHealth() {
        try {
            HealthPlugin h = this.health;
            this.health = null;
            if (h != null) {
                h.cleanup();
            }
        } catch (RuntimeException x) {
            log.error("destroyHealth - failed", x);
        }
    }

    /**
     * Start the database-related resources and, if necessary, re-establish
     * DAOs. The work is done only if the plug-in is not destroyed. This
     * routine checks the config reference to avoid exceptions and the current
     * state is indicated in the health alarm, if any.
     *
     * @param newDb
     *            TRUE for a new db, i.e. the manager and DAO's are
     *            (re)created.
     */
    private void startDB(final boolean newDb) {
        // Checked first so that nothing is rebuilt after destroy. dbReady is computed from
        // destroyed again after the start, because destroy may run meanwhile.
        if (this.destroyed) {
            logdb.info("startDB - plugin destroyed");
            return;
        }
        if (log.isInfoEnabled()) {
            logdb.info("startDB - " + this.config);
        }
        // Holding dbMutex makes concurrent starts and reconnects run one at a time. dbReady stays
        // false while the DAOs are swapped, so the dispatch paths back off.
        synchronized (this.dbMutex) {
            DatabaseManager db = this.dbMgr;
            this.dbReady = false;
            String msg = null;
            // The old incident DAO and manager are released before new ones are built, even for a
            // warm restart.
            if (this.idao != null) {
                this.idao.destroy();
            }
            if (db != null) {
                db.shutdown();
            }
            // Without a config the database stays down, and the health alarm reports "No
            // configuration".
            if (this.config == null) {
                logdb.error("startDB - no config - DB not started");
                msg = "No configuration";
            } else {
                try {
                    DAOFactory fac = DatabaseLoader.getInstance()
                            .getDAOFactory();
                    // A new manager is built when newDb is set (pluginReady, setConfiguration,
                    // doClearDb) or when none exists; otherwise the existing one is restarted. The
                    // reconnector passes false, so a lost connection is retried on the same
                    // manager.
                    if (newDb || db == null) {
                        Properties settings = new Properties();
                        settings.setProperty(
                                "hibernate.connection.driver_class",
                                this.config.getDriver());
                        settings.setProperty("hibernate.connection.url",
                                this.config.getUrl());
                        settings.setProperty("hibernate.connection.username",
                                this.config.getUser());
                        settings.setProperty("hibernate.connection.password",
                                this.config.getPassword());
                        settings.setProperty("hibernate.dialect",
                                this.config.getDialect());
                        fac.setProperties(settings);
                        fac.setManagedClasses(ENTITY_CLASSES);
                        db = fac.getDatabaseManager();
                        db.start();
                    } else {
                        if (logdb.isInfoEnabled()) {
                            logdb.info("startDB - warm restart");
                        }
                        db.restart();
                    }
                    log
                            .info("startDB - DB interface started - initializing DAOs");
                    // The DAOs are fetched anew from the factory for the current manager. The
                    // incident DAO gets its listener, auto-clear delay, alarm producer and
                    // transient-name prefix before use.
                    this.dbMgr = db;
                    this.edao = fac.getEventDAO(db);
                    this.idao = fac.getIncidentDAO(db);
                    this.mdao = this.edao.getMetaDataDAO();
                    this.idao.init();
                    this.idao.addIncidentListener(this.incListener);
                    this.idao.setAttribute("autoClearDelay",
                            new Long(this.config.getAutoClearDelay()));
                    this.idao.setAttribute("alarmProducer",
                            this.mediator);
                    this.idao.setAttribute("transientNamePrefix",
                            AlarmUtils.INVERSE_NAME_PREFIX);
                    // dbReady becomes true only if destroy did not run during startup. Only then
                    // is the server told the plug-in started, and the queued alarms and
                    // current-faults pass are released.
                    this.dbReady = !this.destroyed;
                    if (this.dbReady) {
                        this.gsm.pluginStarted(this);
                        doPendingDispatches();
                    }
                } catch (Exception x) {
                    logdb.error(
                            "startDB - failed to start database interface", x);
                    // The root cause text becomes the health alarm message.
                    msg = getRootCauseMessage(x);
                }
                // On failure the manager is shut down and forgotten, so the next attempt builds a
                // fresh one, even a warm reconnect.
                if ((!this.dbReady) && db != null) {
                    db.shutdown();
                    this.dbMgr = null;
                }
            }
            // Example with logging enabled: a start that fails with a driver error sets the alarm
            // to critical with that error text, and a successful start sets it to normal with the
            // short database description.
            if (this.health != null) {
                if ((!this.dbReady) && (msg == null)) {
                    msg = "Not ready";
                }
                this.health.updateAlarm(this.dbReady, msg);
            } else {
                log.info("startDB - health alarm not updated");
            }
        }
        logdb.info("startDB - startup routine ended");
    }

    /**
     * Always a full rebuild; pluginReady, setConfiguration and doClearDb call it.
     */
    private void reset() {
        startDB(true);
    }

    /**
     * Returns at once, without locking, when the database is ready or a reconnector is already
     * pending; the checks are repeated under dbMutex.
     */
    private void reconnectDb() {
        if (this.dbReady || (this.reconnector != null)) {
            return;
        }
        synchronized (this.dbMutex) {
            if (this.dbReady) {
                return;
            }
            // Rate limit: with the default 5000 ms, an attempt at t=0 sets nextDbRetry to 5000,
            // and any call before then returns without doing anything.
            long now = System.currentTimeMillis();
            if (this.nextDbRetry > now) {
                return;
            }
            Integer value = Integer.getInteger(PROPERTY_DB_RETRY_INTERVAL,
                    DEFAULT_DB_RETRY_INTERVAL);
            this.nextDbRetry = now + value.intValue();
            if (this.reconnector != null) {
                return;
            }
            if (log.isInfoEnabled()) {
                logdb.info("reconnectDb - " + this.edao + ", " + this.idao);
            }
            // The reconnection runs on a pool thread, so the calling dispatch returns at once. The
            // runnable clears reconnector under dbMutex when it is done, whether or not the start
            // worked, which allows the next attempt after the retry interval.
            this.reconnector = new Runnable() {
                public void run() {
                    synchronized (dbMutex) {
                        if (!dbReady) {
                            logdb
                                    .warn("reconnectDb.run - starting DB on demand");
                            startDB(false);
                        }
                        reconnector = null;
                    }
                }
            };
            ThreadPool.start(this.reconnector, "DB reconnection");
        }
    }

    /**
     * Example: a local database with logging disabled gives "SQL event log (local) (disabled)".
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer("SQL event log");
        if (this.config != null) {
            buf.append(' ');
            String text = getDatabaseDescription(true);
            buf.append(text);
            if (!this.config.isLogEnabled()) {
                buf.append(" (disabled)");
            }
        }
        return buf.toString();
    }

    /**
     * verbose adds parentheses to the local and unknown cases only; the health alarm uses the
     * non-verbose form as its text.
     */
    private String getDatabaseDescription(final boolean verbose) {
        String text;
        switch (this.config.databaseLocation) {
        case LogUIFactory.Config.LOCAL_APP_SERVER:
            text = verbose ? "(local)" : "local";
            break;

        case LogUIFactory.Config.REMOTE_APP_SERVER:
            text = "on app. server " + this.config.remoteAppServer;
            break;

        case LogUIFactory.Config.REMOTE_DATABASE:
            text = "to " + this.config.getUrl();
            break;

        default:
            text = verbose ? "(?)" : "?";
            break;
        }
        return text;
    }

    /**
     * Synchronized together with save and destroy. The metadata lookup locator is built after
     * parsing whatever the outcome. Returns doInit's result, which is false in every path.
     */
    public synchronized boolean init(XMLResource res, GSMServer gsm) {
        boolean result = doInit(res, gsm);
        reloadLookupLocatorForMetaData();
        return result;
    }

    /**
     * Reads each /log element from the stored XML into a fresh Config. A number that fails to
     * parse keeps the Config default and logs a warning; an empty string field keeps its default
     * and warns only when the database location needs it. A resource without content leaves config
     * null until setConfiguration supplies one.
     */
    public boolean doInit(XMLResource res, GSMServer gsm) {
        String value;
        this.gsm = gsm;
        this.mediator = new AlarmMediator(gsm);
        try {
            if (res.getContent() != null) {
                this.config = new LogUIFactory.Config();
                Node node = res.getContentAsDOM();
                value = XmlUtil.xpathString(node, "/log/daysToKeepEntries")
                        .trim();
                try {
                    this.config.maximumDays = Integer.parseInt(value);
                } catch (NumberFormatException nfxcpt) {
                    log.warn("init - invalid maximumDays: " + value);
                }
                value = XmlUtil.xpathString(node, "/log/cleaningInterval")
                        .trim();
                try {
                    this.config.cleaningInterval = Long.parseLong(value);
                } catch (NumberFormatException nfxcpt) {
                    log.warn("init - invalid cleaningInterval: " + value);
                }
                this.config.cleaningIntervalMultiplier = XmlUtil
                        .xpathInt(node, "/log/cleaningIntervalMultiplier",
                                this.config.cleaningIntervalMultiplier);
                value = XmlUtil.xpathString(node, "/log/maximumEntries").trim();
                try {
                    this.config.maximumEntries = Integer.parseInt(value);
                } catch (NumberFormatException nfxcpt) {
                    log.warn("init - invalid maximumEntries: " + value);
                }
                value = XmlUtil.xpathString(node, "/log/databaseLocation")
                        .trim();
                try {
                    this.config.databaseLocation = Integer.parseInt(value);
                } catch (NumberFormatException nfxcpt) {
                    log.warn("init - invalid databaseLocation: " + value);
                }
                value = XmlUtil.xpathString(node, "/log/remoteAppServer")
                        .trim();
                if (value.length() != 0) {
                    this.config.remoteAppServer = value;
                } else if (this.config.databaseLocation == LogUIFactory.Config.REMOTE_APP_SERVER) {
                    log.warn("init - invalid remoteAppServer");
                }
                value = XmlUtil.xpathString(node, "/log/jdbcDriver").trim();
                if (value.length() != 0) {
                    this.config.jdbcDriver = value;
                } else if (this.config.databaseLocation == LogUIFactory.Config.REMOTE_DATABASE) {
                    log.warn("init - invalid jdbcDriver");
                }
                value = XmlUtil.xpathString(node, "/log/jdbcUrl").trim();
                if (value.length() != 0) {
                    this.config.jdbcUrl = value;
                } else if (this.config.databaseLocation == LogUIFactory.Config.REMOTE_DATABASE) {
                    log.warn("init - invalid jdbcUrl");
                }
                value = XmlUtil.xpathString(node, "/log/jdbcUser").trim();
                if (value.length() != 0) {
                    this.config.jdbcUser = value;
                } else if (this.config.databaseLocation == LogUIFactory.Config.REMOTE_DATABASE) {
                    log.warn("init - invalid jdbcUser");
                }
                value = XmlUtil.xpathString(node, "/log/jdbcPassword").trim();
                if (value.length() != 0) {
                    this.config.jdbcPassword = value;
                } else if (this.config.databaseLocation == LogUIFactory.Config.REMOTE_DATABASE) {
                    log.warn("init - invalid jdbcPassword");
                }
                value = XmlUtil.xpathString(node, "/log/lastLogCleanupTime")
                        .trim();
                if (value.length() != 0) {
                    this.config.lastLogCleanupTime = value;
                } else {
                    log.warn("init - invalid lastLogCleanupTime");
                }
                String dialect = XmlUtil
                        .xpathString(node, "/log/databaseDialect").trim();
                // A missing dialect marks the older stored format. upgradeConfig fills in the
                // driver and URL, and the incident settings are not read, so they keep their
                // defaults.
                if (dialect.length() < 1) {
                    log.warn("init - invalid databaseDialect");
                    upgradeConfig();
                } else {
                    this.config.databaseDialect = dialect;

                    value = XmlUtil.xpathString(node, "/log/incidentEnabled")
                            .trim();
                    if (value.length() > 0) {
                        this.config.incidentEnabled = Boolean.valueOf(value);
                    } else {
                        log.warn("init - invalid incidentEnabled");
                    }
                    value = XmlUtil.xpathString(node, "/log/incidentPerAlarm")
                            .trim();
                    if (value.length() > 0) {
                        this.config.incidentPerAlarm = Boolean.valueOf(value);
                    } else {
                        log.warn("init - invalid incidentPerAlarm");
                    }
                    value = XmlUtil.xpathString(node, "/log/autoClearValue")
                            .trim();
                    try {
                        this.config.autoClearValue = Integer.parseInt(value);
                    } catch (Exception x) { 
                        log.warn("init - invalid autoClearValue: " + value);
                    }
                    value = XmlUtil.xpathString(node,
                            "/log/autoClearMultiplier").trim();
                    try {
                        this.config.autoClearMultiplier = Integer
                                .parseInt(value);
                    } catch (Exception x) {
                        log.warn("init - invalid autoClearMultiplier: "
                                + value);
                    }
                    // Per-alarm incidents configured at startup request one pass over the current
                    // faults after the database starts.
                    synchronized (this.dispatchCurrentLock) {
                        this.dispatchCurrent = false;
                        if (this.config.isIncidentPerAlarm()) {
                            this.dispatchCurrent = true;
                        }
                    }
                }
            }
        } catch (XMLDBException xcpt) {
            log.error("init", xcpt);
        } catch (XPathExpressionException xcpt) {
            log.error("init", xcpt);
        }
        return false;
    }

    /**
     * Assigns the default PostgreSQL driver and a URL, converted from the stored one for a remote
     * database and the default otherwise, then asks the server to persist the new form. A one-off
     * event alarm announcing the upgrade is queued in pendingAlarms; its type 2 carries the event
     * bit that checkLoggableAlarm always accepts.
     */
    private void upgradeConfig() {
        // assume the default PostgreSQL driver
        this.config.jdbcDriver = LogUIFactory.Config.JDBC_DRIVER_POSTGRES;
        if (this.config.databaseLocation == LogUIFactory.Config.REMOTE_DATABASE) {
            this.config.jdbcUrl = LogUIFactory.changeJdbcProtocol(
                    this.config.getUrl(), null);
        } else {
            this.config.jdbcUrl = LogUIFactory.Config.DEFAULT_JDBC_URL;
        }
        this.gsm.requestSave(this);
        if (log.isInfoEnabled()) {
            log.info("upgradeConfig - upgraded plugin to version 3.00");
        }
        // The event's device URI is built from the server's host setting. An InetAddress gives its
        // numeric address and any other value its text; a missing value or a remote failure gives
        // "unknown".
        Object gsmHost;
        try {
            gsmHost = this.gsm.getPluginConfiguration(null, "host");
            if (gsmHost instanceof InetAddress) {
                InetAddress addr = (InetAddress) gsmHost;
                gsmHost = addr.getHostAddress();
            } else {
                gsmHost = gsmHost == null ? "unknown" : gsmHost.toString();
            }
        } catch (RemoteException e) {
            log.error("upgradeConfig", e);
            gsmHost = "unknown";
        }
        String strDevice = "gsm://" + gsmHost;
        AlarmDescriptor desc = new AlarmDescriptorImpl(URI.create(strDevice
                + "/log/upgrade"), "SQL log event", new String[] { "iControl",
                "log" }, "GSM", URI.create(strDevice),
                2);
        Alarm event = new AlarmImpl(desc, "The log configuration has been upgraded", System.currentTimeMillis());
        this.pendingAlarms.add(event);
    }

    /**
     * startDB calls this under dbMutex once the database is ready. Queued alarms are pushed back
     * through the server, so they reach dispatchAlarms like any other alarm.
     */
    private void doPendingDispatches() {
        if (this.destroyed) {
            logdb.info("doPendingDispatches - plugin destroyed");
            return;
        }
        synchronized (this.pendingAlarms) {
            if (!this.pendingAlarms.isEmpty()) {
                Alarm[] array = this.pendingAlarms
                        .toArray(new Alarm[this.pendingAlarms.size()]);
                this.gsm.dispatchAlarms(array);
                this.pendingAlarms.clear();
            }
        }
        // The current-faults pass runs at most once per request, because the flag is cleared under
        // the same lock.
        synchronized (this.dispatchCurrentLock) {
            if (this.dispatchCurrent) {
                dispathCurrentFaults();
                this.dispatchCurrent = false;
            }
        }
    }

    /**
     * Writes the config as XML using the element names doInit reads; nothing is written when there
     * is no config. The password is stored in the resource as given; only the logged copy is
     * masked.
     */
    public synchronized void save(XMLResource res) {
        if (this.config == null) {
            return;
        }
        StringBuffer buf = new StringBuffer("\n<log>\n").append(
                "<daysToKeepEntries>").append(this.config.maximumDays).append(
                "</daysToKeepEntries><cleaningInterval>").append(
                this.config.cleaningInterval).append(
                "</cleaningInterval><cleaningIntervalMultiplier>").append(
                this.config.cleaningIntervalMultiplier).append(
                "</cleaningIntervalMultiplier><maximumEntries>").append(
                this.config.maximumEntries);
        buf.append("</maximumEntries>\n<databaseLocation>").append(
                this.config.databaseLocation).append(
                "</databaseLocation><remoteAppServer>").append(
                this.config.remoteAppServer).append("</remoteAppServer><jdbcDriver>")
                .append(this.config.jdbcDriver).append("</jdbcDriver><jdbcUrl>")
                .append(this.config.jdbcUrl).append("</jdbcUrl><jdbcUser>")
                .append(this.config.jdbcUser).append("</jdbcUser><jdbcPassword>")
                .append(this.config.jdbcPassword).append("</jdbcPassword>")
                .append("<lastLogCleanupTime>")
                .append(this.config.lastLogCleanupTime).append(
                        "</lastLogCleanupTime>");

        buf.append("\n<incidentEnabled>").append(this.config.incidentEnabled)
                .append("</incidentEnabled><incidentPerAlarm>").append(
                        this.config.incidentPerAlarm).append(
                        "</incidentPerAlarm><autoClearValue>").append(
                        this.config.autoClearValue).append(
                        "</autoClearValue><autoClearMultiplier>").append(this.config.autoClearMultiplier)
                .append("</autoClearMultiplier>");
        buf.append("\n<databaseDialect>").append(this.config.databaseDialect)
                .append("</databaseDialect>");
        buf.append("</log>");
        String str = buf.toString();
        if (log.isInfoEnabled()) {
            // the password is masked in the log
            log.info("save - contents: "
                    + StringUtils.replace(str, "<jdbcPassword>"
                            + this.config.jdbcPassword + "</jdbcPassword>",
                            "<jdbcPassword>***</jdbcPassword>"));
        }
        try {
            res.setContent(str);
        } catch (XMLDBException e) {
            log.error("save - Couldn't save", e);
        }
    }

    /**
     * Shutdown order matters. destroyed is set first, so dispatchAlarms, processAlarms and startDB
     * refuse new work. Then the alarm subscription and the health alarm are removed, and dbReady
     * drops before the wait for in-flight batches.
     */
    public synchronized void destroy(XMLResource res) {
        log.info("destroy");
        this.destroyed = true;

        this.gsm.deactivateAlarms(this, null);

        destroyHealth();
        if (this.cleanupThread != null) {
            Thread threadToInterrupt = this.cleanupThread;
            this.cleanupThread = null;
            threadToInterrupt.interrupt();
        }
        this.dbReady = false;
        this.gsm.pluginStopped(this);
        // processAlarms notifies this monitor when its counter drops below one. The wait happens
        // once and is bounded; any batches still counted after it are reported as discarded.
        synchronized (this.receivedAlarmMutex) {
            // wait for alarms in progress, bounded by a timeout
            if (this.receivedAlarmCount > 0) {
                try {
                    this.receivedAlarmMutex.wait(SHUTDOWN_TIMEOUT);
                } catch (InterruptedException x) {
                    logdb.warn("destroy - timeout interrupted", x);
                }
                if (this.receivedAlarmCount > 0) {
                    logdb.warn("destroy - timeout expired - discarded "
                            + this.receivedAlarmCount);
                }
            }
        }
        // The manager is shut down last, after in-flight saves have had their chance to finish.
        DatabaseManager db = this.dbMgr;
        if (db != null) {
            logdb.warn("destroy - shutting down the DB interface");
            db.shutdown();
        } else {
            logdb.warn("destroy - DB interface already terminated");
        }
    }

    @SuppressWarnings("unused")
    public void alarmsAdded(AlarmDescriptor[] sd) {
        // not used here
    }

    @SuppressWarnings("unused")
    public void alarmsRemoved(AlarmDescriptor[] sd) {
        // not used here
    }

    /**
     * An alarm is relevant when it would be logged and, if ignorePending is set, is not a pending
     * transition.
     */
    private static boolean checkRelevantAlarm(final Alarm a,
            final boolean ignorePending) {
        return checkLoggableAlarm(a) && checkUsefulAlarm(a, ignorePending);
    }

    /**
     * Decides from the descriptor type bits and the state change whether an alarm deserves a row.
     * Example: type 21 has bit 0x10 set (the NOT_LOGGED value in alarmTypeMapping) and is
     * rejected; type 2 has the EVENT bit and is always accepted; a type 1 alarm whose current and
     * previous states compare equal is rejected. An alarm without a descriptor path is never
     * logged.
     */
    private static boolean checkLoggableAlarm(final Alarm a) {
        AlarmDescriptor desc = a.getDescriptor();
        String[] path = desc.getPath();
        int type = desc.getType();
        if ((path == null) || (type & 0x10) != 0) {
            if (log.isDebugEnabled()) {
                log.debug("checkLoggableAlarm - TYPE_NOT_LOGGED - " + desc);
            }
            return false;
        }
        if ((type & 2) != 0) {
            return true;
        }
        boolean nonText = (type & 4) == 0;
        boolean sameStates = a.getCurrentStates() == a.getPreviousStates();
        if (nonText && sameStates) {
            if (log.isDebugEnabled()) {
                log.debug("checkLoggableAlarm - same status - " + desc);
            }
            return false;
        }
        // When bit 0x40 is set, an alarm with unchanged states is dropped even if it carries text.
        boolean ignoreText = ((type & 0x40) != 0);
        if (ignoreText && sameStates) {
            if (log.isDebugEnabled()) {
                log.debug("checkLoggableAlarm - text-only ignored: " + desc);
            }
            return false;
        }
        return true;
    }

    /**
     * With ignorePending set, drops alarms now in PENDING and alarms leaving PENDING for a level
     * at or below LEVEL_NORMAL. saveEvents sets the flag and processTriggerEvents does not, so
     * such alarms may still trigger incidents.
     */
    private static boolean checkUsefulAlarm(Alarm a, boolean ignorePending) {
        if (a == null) {
            return false;
        }
        if (ignorePending) {
            byte state = a.getState();
            if (state == Alarm.PENDING
                    || (a.getPreviousState() == Alarm.PENDING && state <= Alarm.LEVEL_NORMAL)) {
                if (log.isDebugEnabled()) {
                    log.debug("checkUsefulAlarm - not useful - " + a.getDescriptor());
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Entry point for every alarm batch from the server. Each gate returns silently: destroyed, no
     * config, logging disabled, database not ready (which also schedules a reconnect, and the
     * batch is not kept), or an empty batch. Otherwise the batch runs inline when the backlog is
     * disabled, or is queued.
     */
    public void dispatchAlarms(Alarm[] signal) {
        if (this.destroyed) {
            logdb.debug("dispatchAlarms - plugin destroyed");
            return;
        }
        if (this.config == null) {
            log.warn("dispatchAlarms - config is still null");
            return;
        }
        if (!this.config.isLogEnabled()) {
            log.debug("dispatchAlarms - logging disabled");
            return;
        }
        if (!this.dbReady) {
            logdb.debug("dispatchAlarms - DB not ready");
            reconnectDb();
            return;
        }
        // Example: an array of length 0, or of length 1 holding null, is ignored. A longer array
        // containing nulls goes on, and the nulls are skipped later.
        if ((signal.length < 1) || (signal.length == 1) && (signal[0] == null)) {
            return; // no warning
        }

        if (this.backlogDisabled) {
            processAlarms(signal);
        } else {
            processAlarmsRegulated(signal);
        }
    }

    /**
     * Queues one job per batch. When the queue is full or the handler refuses the job, the batch
     * is appended to the recovery file instead; a failure to write that file is only logged.
     */
    private void processAlarmsRegulated(final Alarm[] signal) {
        assert this.jobHandler != null;
        boolean done = false;
        if (!this.jobHandler.isQueueFull()) {
            Runnable task = new Runnable() {
                public void run() {
                    processAlarms(signal);
                }
            };
            // The job description names only the first alarm, for example "{uri=1234 ...}" for a
            // batch of several.
            done = jobHandler.process(task, alarmsToString(signal, 1));
        }
        if (!done) {
            try {
                saveForRecovery(signal);
            } catch (Exception x) {
                log.warn("dispatchAlarms - recovery failed");
            }
        }
    }

    /**
     * Appends one INSERT line per non-null alarm to RECOVERY_PATH, opening it in append mode and
     * closing it in finally. All instances share backlogWriteMutex, so lines from concurrent
     * writers do not interleave. No relevance filtering is applied here.
     */
    private static void saveForRecovery(final Alarm[] alarms)
            throws IOException {
        synchronized (backlogWriteMutex) {
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(RECOVERY_PATH, true));
                for (int i = 0; i < alarms.length; i++) {
                    Alarm a = alarms[i];
                    if (a != null) {
                        String sql = makeSqlInsert(a);
                        writer.write(sql);
                        writer.newLine();
                    }
                }
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
        }
    }

    /**
     * Builds a single-row INSERT for the event table from the alarm's own fields, matching
     * SQL_INSERT's 19 columns. Operation modes come from OpMode.modePart of the previous and
     * current states. URIs pass through String.valueOf first, so a null URI is written as the text
     * 'null'; a null user, text or extra info becomes SQL NULL.
     */
    private static String makeSqlInsert(Alarm a) {
        AlarmDescriptor desc = a.getDescriptor();
        String path = AlarmImpl.pathToString(desc.getPath());
        if (path == null) {
            path = NOT_APPLICABLE;
        }
        String deviceURI = String.valueOf(desc.getDeviceURI());
        String alarmURI = String.valueOf(desc.getURI());
        String alarmName = desc.getFriendlyName(BaseDAOImpl.getLocale());
        Principal principal = a.getPrincipal();
        String user = principal == null ? null : principal.toString();
        int oldMode = OpMode.modePart(a.getPreviousStates());
        int newMode = OpMode.modePart(a.getCurrentStates());

        StringBuffer buf = new StringBuffer(SQL_INSERT);
        buf.append('(');
        buf.append(a.getTimestamp()).append(',');
        buf.append(makeSqlValue(alarmURI)).append(',');
        buf.append(makeSqlValue(alarmName)).append(',');
        buf.append(makeSqlValue(deviceURI)).append(',');
        buf.append(makeSqlValue(desc.getDeviceClass())).append(',');
        buf.append(desc.getType()).append(',');
        buf.append(makeSqlValue(user)).append(',');
        buf.append(makeSqlValue(path)).append(',');
        buf.append(a.getPreviousState()).append(',');
        buf.append(a.getState()).append(',');
        buf.append(a.getPreviousLatchedState()).append(',');
        buf.append(a.getLatchedState()).append(',');
        buf.append(a.getPreviousAcknowledgementState()).append(',');
        buf.append(a.getAcknowledgementState()).append(',');
        buf.append(oldMode).append(',');
        buf.append(newMode).append(',');
        buf.append(a.getTimecode()).append(',');
        buf.append(makeSqlValue(a.getText())).append(',');
        buf.append(makeSqlValue(a.getExtraInfo()));
        buf.append(')').append(';');
        return buf.toString();
    }

    /**
     * Returns NULL for null. Otherwise the text is cut to MAXIMUM_TEXT_LENGTH, each single quote
     * is doubled, and the result is wrapped in single quotes. Example: O'Brien becomes 'O''Brien'.
     */
    private static String makeSqlValue(final Object obj) {
        if (obj == null) {
            return SQL_NULL;
        }
        String str = StringUtils.abbreviate(obj.toString(),
                MAXIMUM_TEXT_LENGTH);
        str = str.replaceAll("'", "''");
        StringBuffer buf = new StringBuffer().append('\'');
        buf.append(str);
        buf.append('\'');
        return buf.toString();
    }

    /**
     * Formats up to max alarms as uri=timestamp and adds " ..." when more follow. Trace with max 1
     * and three alarms: i=0 appends the first, 0 < max-1 fails, 0 < 2 appends " ...", and the loop
     * stops, giving "{a=5 ...}". An empty array gives "{}", and a null entry prints as null.
     */
    private static String alarmsToString(Alarm[] array, int max) {
        StringBuffer buf = new StringBuffer("{");
        for (int i = 0; i < array.length;) {
            if (i > 0) {
                buf.append(", ");
            }
            Alarm a = array[i];
            if (a == null) {
                buf.append(a);
            } else {
                AlarmDescriptor desc = a.getDescriptor();
                buf.append(desc.getURI()).append('=').append(a.getTimestamp());
            }
            if (i < max - 1) {
                ++i;
                continue;
            }
            if (i < array.length - 1) {
                buf.append(" ...");
            }
            break;
        }
        buf.append('}');
        return buf.toString();
    }

    /**
     * Runs on a backlog worker or inline. The counter is raised under receivedAlarmMutex together
     * with the destroyed check, so either destroy sees this batch counted or this call sees
     * destroyed and leaves. The finally block lowers the counter only if it was raised, and wakes
     * destroy when it reaches zero.
     */
    private void processAlarms(final Alarm[] signal) {
        if (!this.dbReady) {
            logdb.info("processAlarms - DB not ready");
            return;
        }
        boolean processed = false;
        try {
            synchronized (this.receivedAlarmMutex) {
                if (this.destroyed) {
                    logdb.info("processAlarms - plugin destroyed");
                    return;
                }
                processed = true;
                ++this.receivedAlarmCount;
            }
            // Events are saved first; incident triggering follows only when incidents are enabled
            // in the current config.
            processAlarmEvents(signal);
            if (this.config != null && this.config.isIncidentEnabled()) {
                processTriggerEvents(signal);
            }
        } finally {
            if (processed) {
                synchronized (this.receivedAlarmMutex) {
                    --this.receivedAlarmCount;
                    if (this.receivedAlarmCount < 1) {
                        this.receivedAlarmMutex.notifyAll();
                    }
                }
            }
        }
    }

    /**
     * For each relevant alarm, pending transitions included, triggers an incident when per-alarm
     * incidents apply or the descriptor is itself an incident trigger, and IncidentHelper confirms
     * the alarm is relevant. Per-alarm incidents apply to every alarm except folder-update URIs,
     * type exactly 4 and excluded descriptors. A failure for one alarm goes through handleDbError,
     * and the loop goes on.
     */
    private void processTriggerEvents(final Alarm[] signal) {
        LogUIFactory.Config cfg = this.config;
        if (cfg == null) {
            log
                    .error("processTriggerEvents - config is null - should not happen");
            return;
        }
        boolean perAlarm = cfg.isIncidentPerAlarm();
        for (int i = 0; i < signal.length; ++i) {
            Alarm a = signal[i];
            if (a == null) {
                continue;
            }
            if (checkRelevantAlarm(a, false)) {
                if (log.isDebugEnabled()) {
                    log.debug("processTriggerEvents - " + a);
                }
                AlarmDescriptor desc = a.getDescriptor();
                boolean relevant = (perAlarm
                        && !"folder-update".equals(desc.getURI().getScheme())
                        && (desc.getType() != 4) && (!this.incidentFilter
                        .filterAlarmExclusionCriteria(desc)));

                if (relevant
                        || IncidentHelper.detectIncidentTrigger(a
                                .getDescriptor())) {
                    if (IncidentHelper.validateTriggerRelevance(a)) {
                        if (log.isDebugEnabled()) {
                            log.debug("processTriggerEvents - triggering for "
                                    + a);
                        }
                        try {
                            this.idao.triggerIncident(a, null,
                                    this.metadataGetter);
                        } catch (Exception x) {
                            handleDbError("processTriggerEvents - failed for "
                                    + a, x);
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves the batch and, when at least one event row was created, hands the new events to
     * listening clients; returns whether that happened.
     */
    private boolean processAlarmEvents(final Alarm[] signal) {
        boolean valid = false;
        if (log.isDebugEnabled()) {
            log.debug("processAlarmEvents - saving events");
        }
        Collection events = saveEvents(signal);
        if ((events != null) && (!events.isEmpty())) {
            valid = true;
            doDynamicUpdate(events, UPDATE_MSG_EVENTS);
        } else if (log.isDebugEnabled()) {
            log.debug("processAlarmEvents - dynamic updates not done");
        }
        return valid;
    }

    /**
     * Saves each relevant alarm as an Event and returns those created. A duplicate-key error is
     * skipped and the loop continues. Any other error stops the loop, and the failing alarm plus
     * all after it are written to the recovery file. If the database goes down mid-batch, the rest
     * is dropped without a recovery write.
     */
    private ArrayList saveEvents(final Alarm[] signal) {
        assert this.edao != null;
        int errorIndex = -1;
        ArrayList alarms = new ArrayList();
        for (int i = 0; i < signal.length; ++i) {
            Alarm a = signal[i];
            if (a != null) {
                if (!this.dbReady) {
                    logdb.info("saveEvents - DB not ready - abort remainder");
                    break;
                }
                try {
                    if (checkRelevantAlarm(a, true)) {
                        // Root causes that would not be logged are pruned on a copy before saving.
                        a = filterNotLoggedCauses(a);
                        if (log.isDebugEnabled()) {
                            log.debug("saveEvents - saving: " + a);
                        }
                        Event e = this.edao.createEvent(a);
                        if (e != null) {
                            if (logSave.isDebugEnabled()) {
                                logSave.debug("saveEvents - success\n\t" + e
                                        + "\n\t" + a);
                            }
                            alarms.add(e);
                        }
                    } else if (log.isDebugEnabled()) {
                        log.debug("saveEvents - skipped: " + a);
                    }
                } catch (Exception x) {
                    if (!detectAlarmTimestampDuplicate(a, x)) {
                        handleDbError("saveEvents - failed to save: " + a, x);
                        errorIndex = i;
                        break;
                    }
                }
            }
        }
        // Example: a batch of five that fails at index 2 writes alarms 2, 3 and 4 to the recovery
        // file, whether or not they were relevant; alarms 0 and 1 stay saved.
        if (errorIndex >= 0) {
            Alarm[] array = (Alarm[]) ArrayUtils.subarray(signal, errorIndex,
                    signal.length);
            if (array.length > 0) {
                try {
                    saveForRecovery(array);
                } catch (IOException x) {
                    log.warn("saveEvents - recovery failed: "
                            + ArrayUtils.toString(array), x);
                }
            }
        }
        return alarms;
    }

    /**
     * Returns the alarm itself unless it is an AlarmImpl with root causes. In that case it returns
     * a copy whose causes keep only the loggable ones, each pruned the same way recursively. If no
     * cause survives, the copy's causes are set to null rather than an empty array. The input
     * alarm is never changed.
     */
    private Alarm filterNotLoggedCauses(final Alarm alarm) {
        if (DISABLE_CAUSES_NOT_LOGGED_FILTER) {
            return alarm;
        }
        if (!(alarm instanceof AlarmImpl)) {
            if (log.isInfoEnabled()) {
                log.info("filterNotLoggedCauses - unsupported object: " + alarm);
            }
            return alarm;
        }
        Alarm[] causes = alarm.getRootCauses();
        if (causes != null && (causes.length > 0)) {
            ArrayList list = new ArrayList();
            for (int i = 0; i < causes.length; ++i) {
                Alarm a = causes[i];
                if (checkLoggableAlarm(a)) {
                    a = filterNotLoggedCauses(a);
                    list.add(a);
                }
            }
            if (log.isDebugEnabled()) {
                log.debug("filterNotLoggedCauses - causes updated: " + list);
            }
            int size = list.size();
            Alarm[] newCauses = size > 0 ? (Alarm[]) list
                    .toArray(new Alarm[size]) : null;
            AlarmImpl newAlarm = AlarmUtils.copy(alarm);
            newAlarm.setRootCauses(newCauses);
            return newAlarm;
        }
        return alarm;
    }

    /**
     * Ignores null errors and every error after destroy. Otherwise it logs the error with its root
     * cause and checks whether the connection was lost.
     */
    private void handleDbError(String message, final Throwable error) {
        if (error != null && !this.destroyed) {
            log.error(message + "\nRoot cause: "
                    + ExceptionUtils.getRootCause(error), error);
            checkConnectionError(error);
        }
    }

    /**
     * Acts only while the database is marked ready. A connection error, as judged by the manager,
     * marks the database not ready under dbMutex and calls reconnectDb, which then passes its
     * ready check and schedules a rate-limited reconnect.
     */
    private void checkConnectionError(final Throwable x) {
        if (!this.dbReady) {
            return;
        }
        DatabaseManager db = this.dbMgr;
        if (db != null && db.isConnectionError(x)) {
            logdb
                    .warn("checkConnectionError - connection error detected: "
                            + x);
            synchronized (this.dbMutex) {
                this.dbReady = false;
                reconnectDb();
            }
        } else {
            logdb.info("checkConnectionError - ignored: " + x);
        }
    }

    /**
     * Recognizes a duplicate event primary key, so saveEvents can skip it. PostgreSQL: only a
     * BatchUpdateException cause is examined, through its next exception, for SQL state 23505 and
     * a message containing "event with its leading quote. MySQL InnoDB: the cause itself, state
     * 23000 and "for key 1". Other dialects never match, and a non-numeric state parses as 0.
     */
    private boolean detectAlarmTimestampDuplicate(final Alarm a, Exception x) {
        boolean detected = false;
        Throwable cause = x.getCause();
        if (cause instanceof SQLException) {
            SQLException source = null;
            String dialect = this.config.getDialect();
            String phrase = null;
            int state = 0;
            if ("org.hibernate.dialect.PostgreSQLDialect".equals(dialect)) {
                if (cause instanceof BatchUpdateException) {
                    source = ((BatchUpdateException) cause).getNextException();
                }
                state = 23505;
                phrase = "\"event";
            } else if ("org.hibernate.dialect.MySQLInnoDBDialect"
                    .equals(dialect)) {
                source = (SQLException) cause;
                state = 23000;
                phrase = "for key 1";
            }
            if (source != null) {
                detected = (NumberUtils.toInt(source.getSQLState()) == state)
                        && StringUtils.contains(source.getMessage(), phrase);
            }
            if (detected) {
                if (log.isInfoEnabled()) {
                    log
                            .info("detectAlarmTimestampDuplicate - Duplicate primary key (event) - error "
                                    + state
                                    + " - " + cause);
                }
                if (logSave.isDebugEnabled()) {
                    logSave
                            .debug("detectAlarmTimestampDuplicate - Duplicate key error details:\n"
                                    + a, x);
                }
            }
        }
        return detected;
    }

    /**
     * Does nothing without listeners. Otherwise notification runs on a pool thread, so the caller
     * (the save path or the incident DAO callback) returns without waiting for the listener
     * queries.
     */
    private void doDynamicUpdate(final Object data, final String msg) {
        if (log.isDebugEnabled()) {
            log.debug("doDynamicUpdate - " + data);
        }
        if (this.listenerLandlord.hasListeners()) {
            if (log.isDebugEnabled()) {
                log.debug("doDynamicUpdate - listeners: "
                        + this.listenerLandlord.getListenerMap());
            }
            ThreadPool.start(new Runnable() {
                public void run() {
                    notifyConsumers(data);
                }
            }, "Dynamic update - " + msg);
        }
    }

    /**
     * Iterates a copy of the listener map, so leases may change meanwhile. Each listener's
     * registered query filters the new data. Incident results are sent at once, event results go
     * through the batcher, and a null result sends nothing.
     */
    private void notifyConsumers(final Object data) {
        Map listeners = this.listenerLandlord.getListenerMap();
        Iterator it = listeners.keySet().iterator();
        while (it.hasNext()) {
            UpdateListener c = (UpdateListener) it.next();
            Object value = listeners.get(c);
            if (log.isDebugEnabled()) {
                log.debug("notifyConsumers - processing: " + c + " - "
                        + value);
            }
            if (value instanceof BaseQuery) {
                BaseQuery q = (BaseQuery) value;
                Object result = filterResults(data, q);
                if (log.isDebugEnabled()) {
                    log.debug("notifyConsumers - filter's result: " + result);
                }
                if (result != null) {
                    boolean immediate = (q instanceof IncidentQuery);
                    this.dynamicUpdateBatcher.process(c, result, immediate);
                }
            } else {
                log.warn("notifyConsumers - invalid param: " + value);
            }
        }
    }

    /**
     * Resets paging on a copy of the registered query to the first QUERY_PAGE_SIZE rows (default
     * 1000) before it is run again. Returns null, meaning nothing to send, when the DB is down or when
     * the query and data are not an event/Collection or incident/IncidentUpdate pair.
     */
    private Object filterResults(final Object data, final BaseQuery q) {
        if (!this.dbReady) {
            logdb.info("filterResults - DB not ready");
            return null;
        }
        BaseQuery copy;
        try {
            copy = (BaseQuery) q.clone();
        } catch (CloneNotSupportedException x) {
            log.error("filterResults - failed to clone query", x);
            return null;
        }
        copy.firstRow = 0;
        // use current system configuration for this query
        copy.maxRows = QUERY_PAGE_SIZE;
        if (copy instanceof IncidentQuery && data instanceof IncidentUpdate) {
            return filterIncidentResults((IncidentUpdate) data, copy);
        }
        if (copy instanceof EventQuery && data instanceof Collection) {
            return filterEventResults((Collection) data, copy);
        }
        return null;
    }

    /**
     * Limits the query to the keys of the new events plus the keys of all their causes. An empty
     * result becomes null, so the listener is not called. The given query's idSubset is
     * replaced on every call.
     */
    private Object filterEventResults(final Collection events,
            final BaseQuery q) {
        // q is the clone made in filterResults, so replacing idSubset here leaves the registered
        // query unchanged. Example: events with keys 7 and 9, where 9 has cause 4, limit the query
        // to {7, 9, 4}.
        BaseDAO dao = this.edao;
        q.idSubset = new HashSet();
        for (Iterator iter = events.iterator(); iter.hasNext();) {
            Event e = (Event) iter.next();
            q.idSubset.add(e.getKey());
            Set causes = e.getAllCauses();
            q.idSubset.addAll(DataUtils.toKeys(causes));
        }
        QueryResult qr = dao.execute(q);
        Collection results = qr.getResultList();
        if (results != null && results.isEmpty()) {
            results = null;
        }
        return results;
    }

    /**
     * Decides what an incident change means for one listener. Deletions (customData is an
     * IncidentQuery marked forDelete) pass through unfiltered. Otherwise the listener's query is
     * re-run for the changed incident alone. A match passes the update through. With no match, if
     * the incident was in the listener's idSubset, a copy marked OUT_OF_CRITERIA is sent. Anything
     * else sends nothing.
     */
    private IncidentUpdate filterIncidentResults(final IncidentUpdate udata,
            final BaseQuery profile) {
        assert udata != null;

        if (udata.customData instanceof IncidentQuery) {
            IncidentQuery subquery = (IncidentQuery) udata.customData;
            if (subquery.forDelete) {
                return udata;
            }
        }

        if (udata.incident != null && udata.incident.getId() != null) {
            BaseDAO dao = this.idao;
            IncidentQuery q = null;
            try {
                q = (IncidentQuery) profile.clone();
            } catch (CloneNotSupportedException x) {
                log.error("filterIncidentResults - failed to clone query", x);
                return null;
            }
            Object updatedId = udata.incident.getId();
            q.idSubset = new HashSet();
            q.idSubset.add(updatedId);
            QueryResult qr = dao.execute(q);
            Collection results = qr.getResultList();
            if (results != null && !results.isEmpty()) {
                return udata;
            }
            Set viewIds = profile.idSubset;
            if (viewIds != null && viewIds.contains(updatedId)) {
                IncidentUpdate newData = new IncidentUpdate();
                newData.incident = udata.incident;
                newData.history = udata.history;
                newData.customData = "OUT_OF_CRITERIA";
                return newData;
            }
        } else {
            log.warn("filterIncidentResults - unexpected update data: "
                    + udata);
        }
        return null;
    }

    /**
     * Serves only Swing. A null role or the main UI role gets the configuration factory, with
     * local logging prohibited when the metadata property is set. Event and incident roles get
     * their viewers. A contextual role holding the CONTEXTUAL_FULL marker passes the URL-decoded
     * text between the contextual prefix and that marker, plus true. Any other role is read as the
     * prefix followed by an encoded long ID.
     */
    public Object getUIFactory(String toolkit, String role,
            PluginHandle pluginHandle) {
        if (!"javax.swing".equals(toolkit)) {
            log.warn("getUIFactory - toolkit not supported: " + toolkit);
            return null;
        }
        if (role == null) {
            log.warn("getUIFactory - role is null");
        }
        if (role != null && !"net.jini.lookup.ui.MainUI".equals(role)) {
            if (ROLE_EVENT.equals(role)) {
                return new LogViewerUIFactory(pluginHandle);

            } else if (ROLE_INCIDENT.equals(role)) {
                return new IncidentViewerUIFactory(pluginHandle);

            } else if (StringUtils.contains(role, GSMAggregator.CONTEXTUAL_FULL)) {
                String encodedLongID = StringUtils.substringBetween(role,
                        "com.briberia.icontrol.gsm.server.ui.ContextualUI:", GSMAggregator.CONTEXTUAL_FULL);
                try {
                    return new LogViewerUIFactory(pluginHandle, URLDecoder
                            .decode(encodedLongID, "UTF-8"), true);
                } catch (UnsupportedEncodingException xcpt) {
                    // Every JVM is required to support UTF-8, so this undecoded fallback is not
                    // expected to run.
                    log.error(
                            "getUIFactory - UTF-8 decoder not found, using undecoded",
                            xcpt);
                    return new LogViewerUIFactory(pluginHandle,
                            encodedLongID);
                }
            } else {
                // by default the rest of the role after the contextual prefix
                // is the encoded long ID
                String encodedLongID = role
                        .substring("com.briberia.icontrol.gsm.server.ui.ContextualUI:".length());
                try {
                    return new LogViewerUIFactory(pluginHandle, URLDecoder
                            .decode(encodedLongID, "UTF-8"));
                } catch (UnsupportedEncodingException xcpt) {
                    log.error(
                            "getUIFactory - UTF-8 decoder not found, using undecoded",
                            xcpt);
                    return new LogViewerUIFactory(pluginHandle,
                            encodedLongID);
                }
            }
        }
        LogUIFactory factory = new LogUIFactory(pluginHandle);
        factory.setLocalLoggingProhibited(Boolean
            .getBoolean("icontrol.metadata.gsm.updateLocalOnly"));
        return factory;
    }

    /**
     * Prefers the deepest cause. A blank message is replaced by the throwable's toString, so a
     * non-null input always yields text.
     */
    private static String getRootCauseMessage(final Throwable x) {
        if (x == null) {
            return null;
        }
        Throwable rootCause = ExceptionUtils.getRootCause(x);
        if (rootCause == null) {
            rootCause = x;
        }
        String msg = rootCause.getMessage();
        if (StringUtils.trimToNull(msg) == null) {
            msg = rootCause.toString();
        }
        return msg;
    }

    /**
     * Converts a server-side failure into the exception type sent to clients, keeping the original
     * stack trace. customData tells the client the kind of failure: DUPLICATE_TRIGGER for a
     * DuplicateObjectException, CONNECTION_TIMEOUT when the root message is a closed-connection
     * text, and otherwise the exception's class name.
     */
    private GSMDatabaseException asClientException(final Throwable x) {
        log.warn("asClientException: ", x);
        String msg = getRootCauseMessage(x);
        if (msg == null) {
            msg = "Unknown GSM error";
        }
        GSMDatabaseException gx = new GSMDatabaseException(msg, x
                .toString());
        gx.setExtraStackTrace(x.getStackTrace());
        if (x instanceof DuplicateObjectException) {
            gx.setCustomData("DUPLICATE_TRIGGER");
        } else if (isConnectionTimeoutError(msg)) {
            gx.setCustomData("CONNECTION_TIMEOUT");
        } else {
            gx.setCustomData(x.getClass().getName());
        }
        return gx;
    }

    /**
     * Exact, case-insensitive comparison with three closed-connection messages. Example: "Socket
     * Closed" matches, while "socket closed by peer" does not.
     */
    private boolean isConnectionTimeoutError(String msg) {
        if (msg == null) {
            return false;
        }
        return "Stream closed".equalsIgnoreCase(msg)
                || "socket closed".equalsIgnoreCase(msg)
                || "This ResultSet is closed".equalsIgnoreCase(msg);
    }

    /**
     * Replaces a result's exception with its client form in place and returns the same object;
     * null passes through.
     */
    private QueryResult asClientResult(final QueryResult result) {
        if (result != null && result.hasException()) {
            result.setException(asClientException(result.getException()));
        }
        return result;
    }

    /**
     * Clients see these failures as a QueryResult carrying an IllegalStateException rather than as
     * a thrown exception.
     */
    private Object createDbReadyError() {
        QueryResult result = new QueryResult();
        result.setException(new IllegalStateException("The database is not ready."));
        return result;
    }

    private Object createPluginDestroyedError() {
        QueryResult result = new QueryResult();
        result.setException(new IllegalStateException("The plug-in has been destroyed."));
        return result;
    }
    
    /**
     * Lists the report template names in a folder: files ending in .jrxml, with that six-character
     * suffix cut off, sorted without regard to case. Example: Daily.jrxml, notes.txt and
     * alarms.jrxml give {alarms, Daily}. A folder that does not exist gives an empty array.
     */
    private String[] getTemplatesList(String path) {
        File reportTemplatesF = new File(path);
        String[] reportTemplatesNames;
        if (reportTemplatesF.exists()) {
            String[] filesList = reportTemplatesF.list();
            int numberOfTemplates = 0;
            for(int i = 0; i < filesList.length; i++) {
                if (filesList[i].endsWith(".jrxml")) {
                    numberOfTemplates++;
                }
            }
                
            reportTemplatesNames = new String[numberOfTemplates];
            int j = 0;
            for(int i = 0; i < filesList.length; i++) {
                if (filesList[i].endsWith(".jrxml")) {
                    reportTemplatesNames[j++] = filesList[i].substring(0, filesList[i].length() - 6);
                    log.info("reportTemplatesNames: " + filesList[i]);
                }
            }
        } else {
            log.error("Report templates folder " + path + " do not exists");
            reportTemplatesNames = new String[0];
        }
        
        Arrays.sort(reportTemplatesNames, String.CASE_INSENSITIVE_ORDER);
        return reportTemplatesNames;
    }
    
    /**
     * Central query entry for clients. A null key returns the live config object, and a handful of
     * string keys are answered without the database. Every other key goes to doGetConfiguration,
     * which needs a ready database.
     */
    public Object getConfiguration(Object key) {
        if (log.isDebugEnabled()) {
            log.debug("getConfiguration - " + key);
        }
        // key==null is used to get the configuration
        if (key == null) {
            return this.config;
        }
        if ("healthAlarmDescriptor".equals(key)) {
            return this.health != null ? this.health.getDescriptor() : null;
        }

        if ("metadata-enabled".equals(key)) {
            return true;
        }

        // The copy is taken under the map's lock and sorted by class name.
        if ("statistics".equals(key)) {
            TreeMap map;
            synchronized (this.statMap) {
                map = new TreeMap(this.statMap);
            }
            return map;
        }

        // Collects every incident trigger descriptor in the alarm tree as a map key; all values
        // are the same placeholder 0.
        if ("incident-templates".equals(key)) {
            Map subs;
            synchronized (this.incidentTemplateLockObject) {
                AlarmFolder folder = this.gsm.getTreeRoot();
                subs = new HashMap();
                fetchTemplateEntries(folder, subs);
            }
            return subs;
        }

        if ("get-default-report-templates".equals(key)) {
            return getTemplatesList("/usr/local/iControl/reporting/defaultReportTemplates/");
        }

        if ("get-user-report-templates".equals(key)) {
            return getTemplatesList("/usr/local/iControl/reporting/userReportTemplates/");
        }

        if ("get-type-report-templates".equals(key)) {
            return getTemplatesList("/usr/local/iControl/reporting/typeReportTemplates/");
        }
        

        // Status 1 enables the feature, and 5 or 6 fall back to whether the license jar exists. 2,
        // 3, 4 and any other value are logged and fall through to doGetConfiguration. A failed
        // license check also falls through, keeping the initial 7.
        if ("ic-reports-enabled".equals(key)) {
            // check whether a valid iC Reports license is in use; legacy
            // license systems fall back to the presence of the license jar
            long featureStatus = 7L;
            try {
                log.info("Checking iC Reports status from local LM...");
                featureStatus = LicenseManager.getFeatureStatus(ICREPORTS_LICENSE_FEATURE_ID);
                log.info("Feature status: " + featureStatus);
            } catch (Exception e) {
                log.error("error checking iC Reports license", e);
            }

            if (featureStatus == 1L) {
                log.info("Active iCReports license for feature found.");
                return Boolean.TRUE;
            } else if (featureStatus == 2L) {
                log.warn("iC Reports - Feature is expired");
            } else if (featureStatus == 3L) {
                log.warn("iC Reports - Feature is inactive");
            } else if (featureStatus == 4L) {
                log.warn("iC Reports - License manager unavailable");
            } else if (featureStatus == 5L || featureStatus == 6L) {
                File file = new File("/usr/local/iControl/lib/license_icrp.jar");
                return new Boolean(file.exists());
            } else {
                log.warn("iC Reports - License for feature found. Unknown status: "+ featureStatus);
            }
        }

        return doGetConfiguration(key);
    }

    /**
     * Handles database-backed keys by type. With the plug-in destroyed or the database not ready,
     * it returns a QueryResult holding an IllegalStateException instead of throwing. For DAO query
     * results, handleDbError checks the exception for a lost connection and asClientResult
     * converts it for the client.
     */
    private Object doGetConfiguration(Object key) {
        if (this.destroyed) {
            logdb.warn("doGetConfiguration - plugin destroyed");
            return createPluginDestroyedError();
        }
        if (!this.dbReady) {
            logdb.warn("getConfiguration - DB not ready - " + key);
            return createDbReadyError();
        }

        // Records the most recent key of each class for the "statistics" key.
        if (key != null) {
            this.statMap.put(key.getClass().getName(), key);
        }

        if (key instanceof MetaDataQuery) {
            QueryResult result = this.mdao.execute((MetaDataQuery) key);
            handleDbError("doGetConnection - event query", result
                    .getException());
            return asClientResult(result);
        }

        if (key instanceof MetaDataUpdate) {
            return processMetaDataUpdate((MetaDataUpdate) key);
        }

        if (key instanceof MetadataFetch) {
            return getMetaData((MetadataFetch) key);
        }

        if ((key instanceof IncidentUpdate)) {
            return processIncidentUpdate((IncidentUpdate) key);
        }

        if (key instanceof IncidentQuery) {
            if (log.isDebugEnabled()) {
                log.debug("getConfiguration - incident DAO: " + this.idao);
            }
            QueryResult result = this.idao.execute((IncidentQuery) key);
            handleDbError("doGetConnection - incident query", result
                    .getException());
            return asClientResult(result);
        }

        // Event queries are decorated (sub-alarms, raw-search command, fault-only states, type
        // sets) before they run. With the prequery property set, missing device metadata is filled
        // in first, and a failure there is returned instead of running the query.
        if (key instanceof EventQuery) {
            if (log.isDebugEnabled()) {
                log.debug("getConfiguration - event DAO: " + this.edao);
            }
            EventQuery q = decorateQuery((EventQuery) key);

            // disabled unless the system property is set
            if (Boolean.getBoolean("icontrol.gsm.log.metadata.prequeryEnabled")) {
                Object value = prequeryMetadata(q);
                if (value instanceof Throwable) {
                    QueryResult preResult = new QueryResult();
                    preResult.setException((Throwable) value);
                    return asClientResult(preResult);
                }
            }

            QueryResult result = this.edao.execute(q);
            handleDbError("doGetConnection - event query", result.getException());
            return asClientResult(result);
        }

        // The nested event query is decorated the same way, the report template is written to
        // disk, and the query object itself is returned; a failed template write is only logged.
        if (key instanceof ReportingQuery) {
            ReportingQuery reportingQuery = (ReportingQuery) key;
            EventQuery eventQuery = decorateQuery(reportingQuery.getEventQuery());
            reportingQuery.setEventQuery(eventQuery);
            if (log.isDebugEnabled()) {
                log.debug("getConfiguration - ReportingQuery: " + reportingQuery.toString());
            }
            try {
                reportingQuery.writeReportTemplateToDisk();
            } catch (JRException e) {
                log.error("Write template design failed - ", e);
            }
            return reportingQuery;
        }
        
        // After a load failure there is no return here, so control continues through the remaining
        // checks.
        if (key instanceof ReportTemplate) {        
            try {
                ReportTemplate reportTemplate = (ReportTemplate) key;
                reportTemplate.loadTemplateDesign();
                return reportTemplate;
            } catch (JRException e) {
                log.error("Load template design failed - ", e);
                log.warn("getConfiguration -  key is ReportingQuery type: " + key);
            }
        }        

        // Returns null on success and a client exception on failure. With incidents disabled,
        // nothing is created and null is returned as well.
        if (key instanceof IncidentTriggerData) {
            IncidentTriggerData data = (IncidentTriggerData) key;
            Object result = null;
            if (this.config != null && this.config.isIncidentEnabled()) {
                try {
                    processTriggerData(data);
                } catch (Throwable x) {
                    result = asClientException(x);
                    handleDbError("doGetConnection - trigger creation - "
                            + key, x);
                }
            } else {
                log.warn("getConfiguration - incidents disabled - " + key
                        + " - " + this.config);
            }
            return result;
        }

        // A URI[] key (component type URI) asks for the descriptors of those alarms; the result
        // array follows the input order.
        if (URI.class.equals(key.getClass().getComponentType())) {
            if (log.isDebugEnabled()) {
                log
                        .debug("getConfiguration - getAlarmDescriptor");
            }
            return getAlarmDescriptors((URI[]) key);
        }
        log.warn("getConfiguration - invalid key: " + key);
        return null;
    }

    /**
     * Runs only for the first page of a non-counting query. It finds the devices in the query's
     * scope whose metadata needs updating. If a lookup locator exists, it stores the metadata
     * defined there, then stores placeholders for devices that still have none. Returns the lookup
     * list, a Throwable on the first failure (also passed to handleDbError), or null.
     */
    private Object prequeryMetadata(EventQuery query) {
        Object result = null;
        Throwable error = null;

        if (!query.counting && query.firstRow <= 0) {
            try {
                List listOfDeviceUri = this.edao
                        .getMetaDataDeviceUriToUpdate(query);
                if (log.isInfoEnabled()) {
                    log.info("prequeryMetadata - found "
                            + listOfDeviceUri.size() + " devices to update");
                }
                if (listOfDeviceUri != null && !listOfDeviceUri.isEmpty()) {

                    List definedMetaDataList = null;
                    if (this.mtLookupMetaData != null) {
                        definedMetaDataList = getMetadataFromLookup(listOfDeviceUri);
                        result = definedMetaDataList;
                        error = populateMetadata(definedMetaDataList);
                    }

                    // The placeholder pass needs the lookup list, so without a lookup locator
                    // nothing is stored.
                    if (error == null && definedMetaDataList != null) {
                        List markList = markMissingMetadata(query,
                                definedMetaDataList);
                        error = populateMetadataAssocation(markList);
                    }
                }
            } catch (Exception x) {
                log.error("prequeryMetadata - failed", x);
                if (error == null) {
                    error = x;
                }
            }
            if (error != null) {
                result = error;
                handleDbError("prequeryMetadata", error);
            }
            return result;
        }
        return null;
    }

    /**
     * Lookup access is serialized on the locator object.
     */
    private List getMetadataFromLookup(List listOfDeviceUri) {
        List definedMetaDataList = null;
        synchronized (this.mtLookupMetaData) {
            definedMetaDataList = MetaDataHelper.getDefinedMetaData(
                    this.mtLookupMetaData, listOfDeviceUri);
            if (log.isInfoEnabled()) {
                log.info("getMetadataFromLookup - found "
                        + definedMetaDataList.size() + " from lookups");
            }
        }
        return definedMetaDataList;
    }

    /**
     * Stores the lookup metadata while holding the locator's monitor; returns the first storage
     * error or null.
     */
    private Throwable populateMetadata(List definedMetaDataList) {
        Throwable error = null;
        synchronized (this.mtLookupMetaData) {
            if (definedMetaDataList != null && !definedMetaDataList.isEmpty()) {
                error = populateMetadataAssocation(definedMetaDataList);
            }
        }
        return error;
    }

    /**
     * Sets nullMetadata on the passed query itself and asks the DAO again for device URIs. It
     * removes those the lookup just provided and builds a placeholder update for each remaining
     * URI. A virtual alarm URI gets timestamp 0 and type "Virtual alarm", any other URI gets
     * timestamp -1, and null URIs are skipped.
     */
    private List markMissingMetadata(EventQuery query, List definedMetaDataList) {
        query.setParameter("nullMetadata", Boolean.TRUE);

        List nullList = this.edao.getMetaDataDeviceUriToUpdate(query);
        for (Iterator iter = definedMetaDataList.iterator(); iter.hasNext();) {
            MetaDataUpdate update = (MetaDataUpdate) iter.next();
            nullList.remove(update.metaDataQuery.getUri());
        }
        if (log.isInfoEnabled()) {
            log.info("markMissingMetadata - list: " + nullList);
        }
        List markList = new ArrayList();
        Long orphanTime = new Long(-1L);
        Long constTime = new Long(0L);
        for (Iterator iter = nullList.iterator(); iter.hasNext();) {
            String uri = (String) iter.next();
            if (uri == null) {
                log.warn("markMissingMetadata - null deviceURI");
                continue;
            }
            MetaDataUpdate update = new MetaDataUpdate();
            update.metaDataQuery = new MetaDataValues();
            update.metaDataQuery.setUri(uri);
            if (uri.startsWith(SCHEME_VIRTUAL_ALARM)) {
                update.metaDataQuery.setTimestamp(constTime);
                update.metaDataQuery.setType("Virtual alarm");
            } else {
                update.metaDataQuery.setTimestamp(orphanTime);
            }
            markList.add(update);
        }
        return markList;
    }

    /**
     * Stores each update with serverSide true, so errors keep the raw exception. Null entries are
     * skipped, and the loop stops at and returns the first error.
     */
    private Throwable populateMetadataAssocation(List mList) {
        Throwable error = null;
        for (int i = 0; i < mList.size(); ++i) {
            MetaDataUpdate metaDataUpdate = (MetaDataUpdate) mList.get(i);
            if (metaDataUpdate != null) {
                MetaDataUpdate value = processMetaDataUpdate(metaDataUpdate,
                        true);
                if (value.hasError()) {
                    error =  value.getError();
                    return error;
                }
            }
        }
        return error;
    }

    /**
     * Ignored once destroyed. A null key with a Config replaces the configuration, restarts the
     * database fully and asks the server to save. The CLEAR_DATABASE token empties the log. An
     * UpdateListener key registers or renews a dynamic-update lease, or removes it when the value
     * is null. Other keys are ignored.
     */
    public void setConfiguration(Object key, Object configuration) {
        if (this.destroyed) {
            logdb.warn("setConfiguration - plugin destroyed");
            return;
        }
        if (log.isDebugEnabled()) {
            log.debug("setConfiguration - " + key);
        }

        if (key == null) {
            if (configuration instanceof LogUIFactory.Config) {

                // The old and new configs are compared before config is replaced; see
                // checkForDispathCurrent.
                synchronized (this.dispatchCurrentLock) {
                    this.dispatchCurrent = false;
                    if (checkForDispathCurrent(this.config,
                            (LogUIFactory.Config) configuration)) {
                        this.dispatchCurrent = true;
                    }
                }

                this.config = (LogUIFactory.Config) configuration;
                if (log.isInfoEnabled()) {
                    log.info("setConfiguration - config: " + this.config);
                }
                try {
                    reset();
                } catch (RuntimeException x) {
                    log.error("setConfiguration - reset failed", x);
                }
                this.gsm.requestSave(this);
            }

        } else if (TOKEN_CLEAR_DATABASE.equals(key)) {
            if (log.isInfoEnabled()) {
                log.info("setConfiguration - DB cleanup requested");
            }
            doClearDb(key.toString());
        } else if (key instanceof UpdateListener) {
            processListenerLease((UpdateListener) key, configuration);
        }
    }

    /**
     * Runs the clear command as an event query, then rebuilds the database interface. It is
     * refused while the database is not ready; if the command fails, the error goes through
     * handleDbError and the rebuild is skipped.
     */
    private void doClearDb(String command) {
        if (!dbReady) {
            logdb.warn("doClearDb - DB not ready - " + command);
            return;
        }
        try {
            EventQuery q = new EventQuery();
            q.command = command;
            edao.execute(q);
            try {
                reset();
            } catch (RuntimeException x) {
                logdb.error("doClearDb - reset failed - " + command, x);
            }
        } catch (RuntimeException x) {
            handleDbError("doClearDb - failed", x);
        }
    }

    /**
     * Calling again with a query renews the listener's lease for another two minutes and replaces
     * its query; the Checker removes listeners whose lease has run out. Event queries are
     * decorated once here, so filterResults later runs the decorated form.
     */
    private void processListenerLease(final UpdateListener listener,
            Object param) {
        if (log.isDebugEnabled()) {
            log.debug("processListenerLease - " + listener + ", " + param);
        }
        if (param == null) {
            this.listenerLandlord.removeListener(listener);
        } else {
            if (param instanceof EventQuery) {
                param = decorateQuery((EventQuery) param);
            }
            try {
                this.listenerLandlord.addListener(listener, param);
            } catch (Exception x) {
                log.error("processListenerLease - failed for " + listener);
            }
        }
    }

    /**
     * Places the DAO's result, the exception it threw, or a not-ready error in data.result, and
     * returns the same object to the client. Errors are checked for a lost connection.
     */
    private IncidentUpdate processIncidentUpdate(IncidentUpdate data) {
        if (log.isDebugEnabled()) {
            log.debug("processIncidentUpdate - incident update - DAO: "
                    + this.idao);
        }

        Serializable info = null;
        IncidentDAO dao = this.idao;
        if (this.dbReady) {
            try {
                info = dao.updateIncident(data, null);
            } catch (Exception x) {
                info = x;
                handleDbError("processIncidentUpdate - " + data, x);
            }
        } else {
            info = new IllegalStateException("DB not ready.");
        }
        data.result = info;
        return data;
    }

    private MetaDataUpdate processMetaDataUpdate(MetaDataUpdate data) {
        return processMetaDataUpdate(data, false);
    }

    /**
     * serverSide keeps the raw exception in data.result for internal callers; clients get the
     * converted form. When the database is not ready, an IllegalStateException is placed there
     * without calling the DAO.
     */
    private MetaDataUpdate processMetaDataUpdate(MetaDataUpdate data,
            boolean serverSide) {
        if (log.isDebugEnabled()) {
            log.debug("processMetaDataUpdate - meta data update - DAO: "
                    + this.idao);
        }
        Serializable info = null;
        MetaDataDAO dao;
        try {
            if (this.dbReady) {
                dao = this.mdao;
                dao.updateMetaData(data);
            } else {
                info = new IllegalStateException("DB not ready.");
            }
        } catch (Exception x) {
            info = serverSide ? x : asClientException(x);
            handleDbError("processMetaDataUpdate - " + data, x);
        }
        data.result = info;
        generateEventOnMetadataChanged(data);
        return data;
    }

    /**
     * Looks up the stored metadata row for one device URI and copies it into a MetaDataValues on
     * the request. Query errors are logged, and a missing row or null URI leaves the request's
     * metadata unset.
     */
    private MetadataFetch getMetaData(MetadataFetch metaDataGetter) {
        DeviceInfo deviceInfo = null;
        String deviceURI = metaDataGetter.getDeviceUri();

        if (deviceURI != null) {
            MetaDataQuery metadataQuery = new MetaDataQuery();
            metadataQuery.setUris(new String[] { deviceURI });
            QueryResult result = this.mdao.execute(metadataQuery);
            if (result != null) {
                if (result.hasException()) {
                    log.error("getMetadata", result.getException());                    
                } else {
                    Object uniqueResult = result.getUniqueResult();
                    if (uniqueResult != null
                            && uniqueResult instanceof DeviceInfo) {
                        deviceInfo = (DeviceInfo) uniqueResult;

                        MetaDataValues metaData = new MetaDataValues(
                                new Long(deviceInfo.getTimestamp()),
                                deviceInfo.getUri(), deviceInfo.getType(),
                                deviceInfo.getLabel(),
                                deviceInfo.getShortLabel(),
                                deviceInfo.getSource(),
                                deviceInfo.getComments(),
                                deviceInfo.getFrame(), deviceInfo.getRack(),
                                deviceInfo.getSlot(),
                                deviceInfo.getCustomInfo());
                        metaDataGetter.setMetaData(metaData);
                    }
                }
            }
        }
        return metaDataGetter;
    }

    private void generateEventOnMetadataChanged(MetaDataUpdate data) {
    }

    /**
     * Creates an incident from a client's selection of events, of which at least one is required.
     * The distinct alarm URIs become a new trigger alarm. When forced, an incident is first
     * created by hand, and then the trigger alarm is fed to the DAO. Holding the DAO's monitor
     * serializes these steps with other code that locks the DAO.
     */
    private void processTriggerData(final IncidentTriggerData data)
            throws RemoteException, URISyntaxException {
        if (log.isDebugEnabled()) {
            log.debug("processTriggerData - " + data);
        }
        IncidentDAO dao = this.idao;
        if (data == null || data.events == null || data.events.isEmpty()) {
            throw new IllegalArgumentException("Invalid data: " + data);
        }
        Set uriSet = new HashSet();
        for (Iterator iter = data.events.iterator(); iter.hasNext();) {
            Event e = (Event) iter.next();
            uriSet.add(e.getAlarmURI());
        }
        synchronized (dao) {
            Alarm a = createTrigger(data.summary, uriSet);
            if (a != null) {
                if (data.forced) {
                    String source = a.getDescriptor().getURI().toString();
                    createIncidentManually(dao, data, source);
                }
                dao.triggerIncident(a, null, null);
            }
        }
    }

    /**
     * Has IncidentHelper create a trigger plug-in for the URIs and reads its descriptor. It then
     * activates that one descriptor with no consumer and returns the first alarm of the current
     * status.
     */
    private Alarm createTrigger(String summary, final Set uris)
            throws RemoteException, URISyntaxException {
        if (log.isInfoEnabled()) {
            log.info("createTrigger - " + summary + " - " + uris);
        }
        PluginHandle plugin = IncidentHelper.createTrigger(this.gsm, summary, uris);
        AlarmDescriptor desc = (AlarmDescriptor) this.gsm.getPluginConfiguration(plugin,
                "descriptor");
        if (log.isDebugEnabled()) {
            log.debug("createTrigger - new trigger=" + plugin + " - " + desc);
        }
        AlarmProducer.SubscriptionResult sr = gsm.activateAlarms(null, 
                new AlarmDescriptor[]{desc}, null);
        Alarm alarm = sr.currentStatus[0];
        if (log.isDebugEnabled()) {
            log.debug("createTrigger - trigger created: " + alarm);
        }
        return alarm;
    }

    /**
     * The incident starts at the GSM timestamp of the first event in data.events and is linked to
     * the trigger source URI; its history entry carries the requesting user and comments.
     */
    private Incident createIncidentManually(IncidentDAO dao,
            IncidentTriggerData data, String source) {
        // Determine start time
        long startTime = ((Event) data.events.first()).getGsmTimestamp();
        if (log.isDebugEnabled()) {
            log.debug("createIncidentManually - start timestamp: " + startTime);
        }
        HashSet descs = new HashSet();
        descs.add(source);
        Incident inc = new Incident(startTime, data.summary, source);
        inc.setDescriptors(descs);
        IncidentHistory his = new IncidentHistory();
        his.setUser(data.user);
        his.setComment(data.comments);
        inc = dao.createIncident(inc, his, null);
        if (log.isDebugEnabled()) {
            log.debug("createIncidentManually - inc: " + inc);
        }
        return inc;
    }

    /**
     * Mutates and returns the given query. Example: a query with type 4 and newStates {-6} leaves
     * with types {4, 5, 20, 68, 37, 69, 101} and newStates holding the first three fault
     * severities.
     */
    private EventQuery decorateQuery(final EventQuery q) {
        if (q.isForSubAlarms()) {
            decorateQueryForSubAlarms(q);
        }
        // The RAW_EVENT_SEARCH command is kept only with the PostgreSQL dialect; otherwise it is
        // cleared and the query runs as a normal one.
        if ("RAW_EVENT_SEARCH".equals(q.command)) {
            LogUIFactory.Config cfg = this.config;
            if (cfg == null
                    || !"org.hibernate.dialect.PostgreSQLDialect"
                            .equals(cfg.getDialect())) {
                q.command = null;
            }
        }
        decorateQueryForStates(q);
        decorateQueryForEventType(q);
        return q;
    }

    /**
     * types is always overwritten, and becomes null when the query has no type.
     */
    private EventQuery decorateQueryForEventType(EventQuery q) {
        Integer[] types = getEventTypes(q.type);
        q.types = types;
        return q;
    }

    /**
     * Replaces the -6 placeholder in oldStates or newStates with the first three VirtualAlarm
     * fault severities. The placeholder's slot gets the first severity, and the two extra slots at
     * the end get the second and third. Example: {3, -6} becomes {3, f0, f1, f2}. Arrays without
     * the placeholder are left as they are.
     */
    private EventQuery decorateQueryForStates(EventQuery q) {
        Integer[] faultOnlyStates = getFaultOnlyStates();
        if (q.oldStates != null) {
            Integer[] oldStates = new Integer[q.oldStates.length + 2];
            boolean containsFaultOnly = false;
            for (int i = 0; i < q.oldStates.length; i++) {
                if (isFaultOnly(q.oldStates[i])) {
                    containsFaultOnly = true;
                    oldStates[i] = faultOnlyStates[0];
                    oldStates[q.oldStates.length] = faultOnlyStates[1];
                    oldStates[q.oldStates.length + 1] = faultOnlyStates[2];
                } else {
                    oldStates[i] = q.oldStates[i];
                }
            }
            if (containsFaultOnly) {
                q.oldStates = oldStates;
            }
        }
        if (q.newStates != null) {
            Integer[] newStates = new Integer[q.newStates.length + 2];
            boolean containsFaultOnly = false;
            for (int i = 0; i < q.newStates.length; i++) {
                if (isFaultOnly(q.newStates[i])) {
                    containsFaultOnly = true;
                    newStates[i] = faultOnlyStates[0];
                    newStates[q.newStates.length] = faultOnlyStates[1];
                    newStates[q.newStates.length + 1] = faultOnlyStates[2];
                } else {
                    newStates[i] = q.newStates[i];
                }
            }
            if (containsFaultOnly) {
                q.newStates = newStates;
            }
        }
        return q;
    }
 

    /**
     * Requires parentAlarm. The sub-alarm set always includes the parent. For a virtual alarm, it
     * adds the URIs of the sub-alarm descriptors reported by the provider plug-in, stopping at the
     * first item of another type. A remote failure keeps only the parent; a bad parent URI leaves
     * subAlarms unset.
     */
    private EventQuery decorateQueryForSubAlarms(final EventQuery q) {
        assert q.parentAlarm != null;
        try {
            Set newSet = new HashSet();
            newSet.add(q.parentAlarm);
            if (q.parentAlarm.startsWith(SCHEME_VIRTUAL_ALARM)) {
                PluginHandle plugin = this.gsm.getAlarmProviderPlugin(new AlarmDescriptorImpl(
                        q.parentAlarm));
                try {
                    Object obj = this.gsm.getPluginConfiguration(plugin,
                            "subAlarms");
                    if (obj instanceof Collection) {
                        Collection subAlarms = (Collection) obj;
                        Iterator iter = subAlarms.iterator();
                        while (iter.hasNext()) {
                            Object item = iter.next();
                            if (item instanceof AlarmDescriptor) {
                                AlarmDescriptor desc = (AlarmDescriptor) item;
                                newSet.add(desc.getURI().toString());
                            } else {
                                log
                                        .error("decorateQueryForSubAlarms - unexpected type: "
                                                + item);
                                break;
                            }
                        }
                    }
                } catch (RemoteException xcpt) {
                    log.error("decorateQueryForSubAlarms", xcpt);
                }
            }
            q.subAlarms = (String[]) newSet.toArray(new String[newSet.size()]);
        } catch (URISyntaxException x) {
            log.error("decorateQueryForSubAlarms - failed for "
                    + q.parentAlarm, x);
        }
        return q;
    }

    /**
     * Receives every change from the incident DAO. Acknowledgements and clears, manual or
     * automatic, are mirrored onto the trigger alarm named by the incident source. Every update,
     * handled or not, then goes to the dynamic-update listeners.
     */
    private class LogIncidentListener implements IncidentListener {

        public void incidentUpdated(IncidentUpdate data) {
            if (data == null) {
                log.error("incidentUpdated - null data");
                return;
            }
            if (log.isDebugEnabled()) {
                log.debug("incidentUpdated - " + data.history);
            }
            if (data.history != null) {
                switch (data.history.getAction()) {
                case IncidentHistory.ACTION_ACK:
                    handleAckUpdate(data);
                    break;

                case IncidentHistory.ACTION_CLEAR:
                    // falls through
                case IncidentHistory.ACTION_CLEAR_AUTO:
                    handleClearUpdate(data);
                    break;

                default:
                    break;
                }
            }
            doDynamicUpdate(data, UPDATE_MSG_INCIDENTS);
        }

        /**
         * Builds an alarm on the incident source's descriptor with the user and time from the
         * history entry and the fixed values shown. It dispatches the alarm to the aggregator from
         * a pool thread, outside the DAO callback. Errors are only logged.
         */
        private void handleAckUpdate(final IncidentUpdate data) {
            assert data.incident != null;
            try {
                AlarmDescriptor desc = new AlarmDescriptorImpl(data.incident
                        .getSource().toString());
                PrincipalImpl user = new PrincipalImpl(data.history.getUser());
                final Alarm a = new AlarmImpl(desc, 0, 16711680, user,
                        data.history.getTimestamp());
                ThreadPool.start(new Runnable() {
                    public void run() {
                        GSMAggregator gsm = GSMAggregator.getInstance();
                        gsm.dispatchAlarms(new Alarm[] { a });
                    }
                }, "ACK/UNACK incident's trigger");
            } catch (Exception x) {
                log.error("incidentUpdated - failed to process ACK", x);
            }
        }

        /**
         * Works like handleAckUpdate with its own fixed value; the thread name says it resets the
         * trigger's latch.
         */
        private void handleClearUpdate(final IncidentUpdate data) {
            assert data.incident != null;
            try {
                AlarmDescriptor desc = new AlarmDescriptorImpl(data.incident
                        .getSource().toString());
                PrincipalImpl user = new PrincipalImpl(data.history.getUser());
                final Alarm a = new AlarmImpl(desc, 0, 65280, user,
                        data.history.getTimestamp());
                ThreadPool.start(new Runnable() {
                    public void run() {
                        GSMAggregator gsm = GSMAggregator.getInstance();
                        gsm.dispatchAlarms(new Alarm[] { a });
                    }
                }, "RESET LATCH OF incident's trigger");
            } catch (Exception x) {
                log.error("incidentUpdated - failed to process latch", x);
            }
        }
    }

    /**
     * Gives the incident DAO an AlarmProducer that forwards subscriptions to the server; startDB
     * sets it as the DAO's alarmProducer attribute.
     */
    private static class AlarmMediator implements AlarmProducer {

        private GSMServer gsm;

        public AlarmMediator(GSMServer gsm) {
            if (gsm == null) {
                throw new IllegalArgumentException("gsm is null");
            }
            this.gsm = gsm;
        }

        public SubscriptionResult activateAlarms(AlarmConsumer consumer,
                AlarmDescriptor[] sd, Schedule schedule) throws RemoteException {

            return this.gsm.activateAlarms(consumer, sd, schedule);
        }

        public void deactivateAlarms(AlarmConsumer consumer,
                AlarmDescriptor[] sd) throws RemoteException {

            this.gsm.deactivateAlarms(consumer, sd);
        }

    }

    /**
     * Limits how often updates reach each listener. When no timer is pending, an update is sent at
     * once and starts a timer for the delay (2000 ms unless the property sets another value).
     * Updates arriving in that window are queued per listener and merged. Each tick sends and
     * clears the queue and restarts the timer; with nothing queued, it turns the timer off.
     */
    private static class DynamicUpdateBatcher {

        private static final Logger log = Logger
                .getLogger(DynamicUpdateBatcher.class);

        private static final String PROPERTY_DELAY = "icontrol.gsm.log.dynamicUpdateDelay";

        private static final int DEFAULT_DELAY = 2000;

        /**
         * Maps each listener to its list of queued items; guarded by its own monitor.
         */
        Map mappings = new HashMap();

        /**
         * A daemon timer, so it does not keep the JVM running.
         */
        Timer timer = new Timer("SQL log dynamic update batcher timer", true);

        /**
         * Whether a flush task is scheduled; while it is false, the next update is sent directly.
         */
        boolean timerOn = false;

        /**
         * Milliseconds between flushes; a value below 1 makes every update go out directly.
         */
        int delay = DEFAULT_DELAY;

        public DynamicUpdateBatcher() {
            String value = System.getProperty(PROPERTY_DELAY);
            if (value != null) {
                try {
                    delay = Integer.parseInt(value);
                } catch (Exception x) {
                    log.warn("<init> - invalid delay value: " + value);
                }
            }
        }

        public boolean isDelayDisabled() {
            return (delay < 1);
        }

        /**
         * Callers force immediate for incident updates; otherwise it is true only when no timer is
         * running. Example with the default delay: an event update at t=0 is sent and a flush is
         * set for t=2000; updates at t=500 and t=900 are queued and sent together at t=2000.
         */
        public void process(final UpdateListener c, final Object data,
                boolean immediate) {
            // Null arguments are only logged; processing continues.
            if (c == null || data == null) {
                log.error("process - unexpected: " + c + " - " + data);
            }

            synchronized (this.timer) {
                if (!immediate) {
                    immediate = !this.timerOn;
                }

                if (!immediate) {
                    addTask(c, data);
                }
            }
            if (immediate || isDelayDisabled()) {
                if (log.isDebugEnabled()) {
                    log.debug("process - immediate update: " + data);
                }
                doUpdate(c, data);
                startTimer();
            }
        }

        /**
         * A Collection is merged into the listener's queue item by item; any other object is added
         * as one item.
         */
        private void addTask(final UpdateListener c, final Object data) {
            Collection pendingEvents;
            synchronized (this.mappings) {
                pendingEvents = (Collection) this.mappings.get(c);
                if (log.isDebugEnabled()) {
                    log.debug("addTask - adding " + data + " to "
                            + pendingEvents);
                }
                if (pendingEvents == null) {
                    pendingEvents = new ArrayList();
                }
                if (data instanceof Collection) {
                    pendingEvents.addAll((Collection) data);
                } else {
                    pendingEvents.add(data);
                }
                this.mappings.put(c, pendingEvents);
            }
        }

        private void startTimer() {
            synchronized (this.timer) {
                this.timer.schedule(new Task(), this.delay);
                this.timerOn = true;
            }
        }

        /**
         * Takes a snapshot and clears the queue under its lock, so new updates can queue while the
         * snapshot is being sent.
         */
        private void doUpdateAll() {
            Map newMap;
            synchronized (this.mappings) {
                newMap = new HashMap(this.mappings);
                this.mappings.clear();
            }
            Set keys = newMap.keySet();
            Iterator iter = keys.iterator();
            while (iter.hasNext()) {
                UpdateListener listener = (UpdateListener) iter.next();
                Collection events = (Collection) newMap.get(listener);
                doUpdate(listener, events);
            }
        }

        /**
         * The listener always receives a Collection; a single object is wrapped in a one-element
         * list. A listener's exception is logged and does not affect the other listeners.
         */
        private void doUpdate(final UpdateListener c, final Object data) {
            try {
                Collection events;
                if (data instanceof Collection) {
                    events = (Collection) data;
                } else {
                    events = new ArrayList(1);
                    events.add(data);
                }
                c.handleUpdate(events);
            } catch (Exception x) {
                log.error("doUpdate - failed for " + c, x);
            }
        }

        /**
         * Flush step: with nothing queued, it marks the timer off; otherwise it sends everything
         * queued and schedules the next flush.
         */
        private class Task extends TimerTask {

            public void run() {
                boolean empty;
                synchronized (DynamicUpdateBatcher.this.mappings) {
                    empty = DynamicUpdateBatcher.this.mappings.isEmpty();
                    if (empty) {
                        DynamicUpdateBatcher.this.timerOn = false;
                    }
                }
                if (!empty) {
                    doUpdateAll();
                    startTimer();
                }
            }
        }
    }

    /**
     * Keeps dynamic-update listeners registered only while they hold a live lease, using the Jini
     * landlord lease library. Each listener object is both the map key and the lease cookie.
     * allResources holds the leases and updateListeners the query each listener registered. A
     * Checker runs every minute and removes listeners whose lease has expired.
     */
    @SuppressWarnings("unchecked")
    private class ListenerLandlord implements Landlord, LocalLandlord,
            LeaseManager, java.io.Serializable {

        /** Uniquely identifies the serialized form of this class. */
        private static final long serialVersionUID = -8587133522169906528L;

        private final Logger log = Logger.getLogger(ListenerLandlord.class);

        private static final long MAX_DURATION = Long.MAX_VALUE;

        /**
         * Length of each granted or renewed lease: two minutes.
         */
        private static final long DEFAULT_DURATION = 2 * 60 * 1000;

        /** Interval to check for expired leases */
        public static final long CHECK_INTERVAL = 60 * 1000;

        /**
         * Maps each listener to its query parameter for the lease period
         */
        private final Map updateListeners = Collections.synchronizedMap(new HashMap());

        /** All active resources */
        private final Map allResources = new HashMap();

        /**
         * Grants and renews leases up to MAX_DURATION, defaulting to DEFAULT_DURATION; this object
         * fills both the landlord and lease manager roles.
         */
        private final LeasePolicy policy;

        /** Checks for expired leases */
        private final Timer timer;

        /**
         * The checker starts immediately and repeats every CHECK_INTERVAL.
         */
        public ListenerLandlord() {
            this.policy = new LeaseDurationPolicy(MAX_DURATION,
                    DEFAULT_DURATION, this, this, new LandlordLease.Factory());
            this.timer = new Timer("SQL log listener landlord timer");
            this.timer.schedule(new Checker(), 0, CHECK_INTERVAL);
        }

        /**
         * A new listener gets a new resource and lease, and a known one has its lease renewed.
         * Either way its query is replaced by param.
         */
        public synchronized void addListener(final Object key,
                final Object param) throws LeaseDeniedException,
                UnknownLeaseException, RemoteException {
            Resource res = (Resource) this.allResources.get(key);
            if (log.isDebugEnabled()) {
                log.debug("addListener - " + key + " : " + res);
            }
            if (res == null) {
                res = new Resource(key);
                res.lease = this.policy.leaseFor(res, DEFAULT_DURATION);
                this.allResources.put(key, res);
            } else {
                res.lease.renew(DEFAULT_DURATION);
            }
            this.updateListeners.put(key, param);
        }

        /**
         * Cancelling the lease calls back into cancel, which drops the resource. The listener's
         * query is removed even when cancelling fails.
         */
        public synchronized void removeListener(final Object key) {
            Resource res = (Resource) this.allResources.get(key);
            if (log.isDebugEnabled()) {
                log.debug("removeListener - " + key + " : " + res);
            }
            if (res != null) {
                try {
                    res.lease.cancel();
                } catch (Exception x) {
                    log.warn("removeListener - failed to cancel lease for "
                            + key, x);
                }
            }
            this.updateListeners.remove(key);
        }

        public synchronized boolean hasListeners() {
            return !this.updateListeners.isEmpty();
        }

        /**
         * Both calls read under the landlord's monitor; the returned copy lets callers iterate
         * while listeners change.
         */
        public synchronized Map getListenerMap() {
            return new HashMap(this.updateListeners);
        }

        /* Cancel a given lease cookie; Landlord method */
        public synchronized void cancel(final Object cookie)
                throws UnknownLeaseException {
            // Landlord callback: drops the resource, and raises UnknownLeaseException for an
            // unknown cookie.
            if (this.allResources.remove(cookie) == null) {
                throw new UnknownLeaseException();
            }
        }

        /**
         * Bulk operations delegate to LandlordUtil, which calls cancel or renew for each cookie.
         */
        public Map cancelAll(final Object[] cookies) {
            return LandlordUtil.cancelAll(this, cookies);
        }

        /* Renew a lease, Landlord method */
        public synchronized long renew(final Object cookie, final long extension)
                throws LeaseDeniedException, UnknownLeaseException {
            // The policy grants the renewal and updates the resource's expiration.
            LeasedResource resource = (LeasedResource) this.allResources.get(cookie);
            if (resource == null) {
                throw new UnknownLeaseException();
            }
            return this.policy.renew(resource, extension);
        }

        public RenewResults renewAll(final Object[] cookies, final long[] durations) {
            return LandlordUtil.renewAll(this, cookies, durations);
        }

        // SUPPORT METHODS AND CLASSES

        public void register(final LeasedResource resource, final long duration) {
            // LeaseManager callbacks from the policy; both only log.
            if (log.isInfoEnabled()) {
                log.info("register - " + resource + " : " + duration);
            }
        }

        public void renewed(final LeasedResource resource,
                final long duration, final long oldExpiration) {
            if (log.isDebugEnabled()) {
                log.debug("renewed - " + resource + " : " + duration + " : "
                        + oldExpiration);
            }
        }

        /**
         * Leased entry for one listener. The cookie is the listener, the lease policy maintains
         * the expiration, and lease is the granted lease used for renewal and cancellation.
         */
        private class Resource implements LeasedResource {

            private final Object key;

            private Lease lease;

            private long expiration;

            private Resource(Object key) {
                this.key = key;
            }

            public Object getCookie() {
                return this.key;
            }

            public long getExpiration() {
                return this.expiration;
            }

            public void setExpiration(final long exp) {
                this.expiration = exp;
            }

            /**
             * The expiration is shown in seconds.
             */
            public String toString() {
                return "LeasedResource:" + this.key + ':' + this.expiration
                        / 1000;
            }

        }

        /**
         * Copies the resources under the landlord's monitor, then checks each one outside it.
         * ensureCurrent reports false for an expired lease, and that listener is removed.
         */
        private class Checker extends TimerTask {

            public void run() {
                ArrayList list;
                synchronized (ListenerLandlord.this) {
                    list = new ArrayList(ListenerLandlord.this.allResources.values());
                }
                Iterator iter = list.iterator();
                while (iter.hasNext()) {
                    Resource res = (Resource) iter.next();
                    if (log.isDebugEnabled()) {
                        log.debug("Checker - checking: " + res);
                    }
                    if (!ListenerLandlord.this.policy.ensureCurrent(res)) {
                        log.info("Checker - lease expired: " + res);
                        removeListener(res.getCookie());
                    }
                }
            }

        }
    }

    /**
     * Pseudo-plug-in that keeps a health alarm to indicate whether a database
     * connection is open. This alarm, if enabled, is a child of the GSM alarm.
     *
     * @see GSMServer#getHealthAlarmDescriptor
     */
    private class HealthPlugin implements AlarmProviderPlugin {

        private final Logger log = Logger.getLogger(HealthPlugin.class);

        private final String pluginId;

        private final AlarmDescriptor descriptor;

        private byte lastState = Alarm.PENDING;

        private String lastText;

        /**
         * Rejects a null ID. The alarm URI is the server's health alarm URI plus "/log/" and the
         * plug-in ID, under the same device. Its type 21 has bit 0x10 set, so checkLoggableAlarm
         * keeps it out of the log. Without a server health descriptor, the descriptor stays null.
         */
        HealthPlugin(final String id) {
            if (id == null) {
                throw new IllegalArgumentException("no id for log health plugin");
            }
            this.pluginId = id;
            AlarmDescriptor gsmDesc = null;
            try {
                gsmDesc = GSMServer.getHealthAlarmDescriptor();
            } catch (UnknownHostException x) {
                log.error("<init>", x);
            }
            if (gsmDesc == null) {
                this.descriptor = null;
            } else {
                StringBuffer buf = new StringBuffer(gsmDesc.getURI()
                        .toString());
                buf.append("/log/").append(this.pluginId);
                URI uri = URI.create(buf.toString());
                this.descriptor = new AlarmDescriptorImpl(uri, "SQL log",
                        new String[] { "Health monitoring", "GSM", },
                        gsmDesc.getDeviceClass(), gsmDesc.getDeviceURI(),
                        21);
            }
            if (log.isInfoEnabled()) {
                log.info("<init> - alarm: " + this.descriptor);
            }
        }

        private AlarmDescriptor getDescriptor() {
            return this.descriptor;
        }

        /**
         * The state is DISABLED when logging is off, otherwise NORMAL when ready and CRITICAL when
         * not. The text is the short database description when ready, otherwise the message.
         * Nothing is sent when state and text match the last alarm sent, so repeated calls from
         * startDB produce no duplicate changes.
         */
        private synchronized void updateAlarm(final boolean ready, final String msg) {
            if (log.isDebugEnabled()) {
                log.debug("updateAlarm - " + ready + " : " + msg);
            }
            byte state = Alarm.LEVEL_DISABLED;
            if (SQLLogPlugin.this.config.isLogEnabled()) {
                state = ready ? Alarm.LEVEL_NORMAL : Alarm.LEVEL_CRITICAL;
            }
            String text = ready ? getDatabaseDescription(false) : msg;
            StringBuffer buf = new StringBuffer(text);
            if (msg != null) {
                buf.append(" - ").append(msg);
            }
            if (this.lastState == state
                    && StringUtils.equals(this.lastText, text)) {
                if (log.isDebugEnabled()) {
                    log.debug("updateAlarm - ignored: " + state + '/' + text);
                }
                return;
            }
            // The previous state passed in is the last one sent, so consumers see the actual
            // transition.
            Alarm a = new AlarmImpl(getDescriptor(), this.lastState, state, text,
                    System.currentTimeMillis());
            sendAlarm(a);
        }

        /**
         * Remembers the state and text for the duplicate check before dispatching as the owning
         * plug-in.
         */
        private void sendAlarm(final Alarm a) {
            if (log.isDebugEnabled()) {
                log.debug("sendAlarm - " + a);
            }
            this.lastState = a.getState();
            this.lastText = a.getText();
            try {
                SQLLogPlugin.this.gsm.dispatchAlarms(new Alarm[] { a }, this);
            } catch (GSMServer.PluginNotOwnerException x) {
                log.error("sendAlarm - failed", x);
            }
        }

        /**
         * Registers the descriptor and sends an UNKNOWN state, timestamped one millisecond after
         * the registration time.
         */
        public synchronized boolean init(XMLResource res, GSMServer gsm) {
            long now = System.currentTimeMillis();
            gsm.addAlarmDescriptors(new AlarmDescriptor[] { getDescriptor() },
                    this, now);
            sendAlarm(new AlarmImpl(getDescriptor(), this.lastState, Alarm.LEVEL_UNKNOWN, "",
                    now + 1));
            return false;
        }

        public synchronized void destroy(XMLResource res) {
            cleanup();
        }

        @SuppressWarnings("unused")
        public void save(XMLResource res) {
            // nothing persistent
        }

        private void cleanup() {
            if (log.isInfoEnabled()) {
                log.info("cleanup - " + getDescriptor());
            }
            SQLLogPlugin.this.gsm.removeAlarmDescriptors(
                    new AlarmDescriptor[] { getDescriptor() }, this, System
                            .currentTimeMillis());
        }

        public Object getConfiguration(Object key) {
            if ("descriptor".equals(key)) {
                return getDescriptor();
            }
            return null;
        }

        /**
         * Lets an alarm for this descriptor be pushed in from outside; other keys are ignored.
         */
        public void setConfiguration(Object key, Object config) {
            if (key.equals(getDescriptor()) && config instanceof Alarm) {
                sendAlarm((Alarm) config);
            }
        }

        public Object getUIFactory(String toolkit, String role,
                PluginHandle handle) {
            return null;
        }

        public String toString() {
            return "SQL log health monitor";
        }
    }

    /**
     * Selects faults for the current-faults pass. It accepts a descriptor only when the map's
     * ALARM_STATE is an Integer equal to one of VirtualAlarm's fault severities and the exclusion
     * rules do not match.
     */
    private static class AlarmFilterImpl implements AlarmFilter {

        public AlarmFilterImpl() {
        }

        public boolean accept(AlarmDescriptor desc, Map map) {
            if (map != null) {
                Object alarmStateObject = map.get("ALARM_STATE");
                if ((alarmStateObject != null)
                        && (alarmStateObject instanceof Integer)) {
                    Integer alarmStateInteger = (Integer) alarmStateObject;
                    int alarmState = alarmStateInteger.intValue();

                    int[] faultsSeverities = VirtualAlarm.FAULT_SEVERITIES;
                    for (int i = 0; i < faultsSeverities.length; i++) {
                        int faultsSeverity = faultsSeverities[i];
                        if (alarmState == faultsSeverity) {
                            return !filterAlarmExclusionCriteria(desc);
                        }
                    }
                } else if (log.isInfoEnabled()) {
                    log
                            .info("accept - ALARM_STATE is not an integer");
                }
            } else if (log.isInfoEnabled()) {
                log.info("accept - map is null");
            }
            return false;

        }

        /**
         * Returns true when an exclusion rule matches, checked in this order: the alarm URI
         * against each alarmURI pattern, the type against the mask of the listed alarmType names,
         * the device URI against the deviceURI patterns, and the device class against the
         * deviceType patterns. Patterns must match the whole text (String.matches). Without a
         * loaded file, or with a malformed pattern, nothing is excluded.
         */
        private boolean filterAlarmExclusionCriteria(AlarmDescriptor desc) {
            if (propsDeny != null) {
                try {
                    // Filter the alarm URI
                    List alarmURIRegexList = propsDeny.getList(ALARM_URI);
                    if ((desc.getURI() != null)
                            && (alarmURIRegexList != null)) {
                        for (Iterator iterator = alarmURIRegexList.iterator(); iterator
                                .hasNext();) {
                            String alarmURIRegex = (String) iterator.next();
                            if (desc.getURI().toString()
                                    .matches(alarmURIRegex)) {
                                return true;
                            }
                        }
                    }

                    // Filter the Alarm type
                    List alarmTypeList = propsDeny.getList(ALARM_TYPE);
                    // Example: alarmType = STATUS, TEXT gives the mask 1 | 4 = 5, so a descriptor
                    // of type 4 or 5 is excluded and one of type 2 is not. Unknown names add
                    // nothing.
                    if (alarmTypeList != null) {
                        byte excludeType = 0;
                        for (Iterator iterator = alarmTypeList.iterator(); iterator
                                .hasNext();) {
                            String typeStr = ((String) iterator.next())
                                    .toUpperCase();
                            if (typeStr != null) {
                                if (alarmTypeMapping.get(typeStr) != null) {
                                    byte tmp = alarmTypeMapping
                                            .get(typeStr).byteValue();
                                    excludeType |= tmp;
                                }
                            }
                        }
                        if ((excludeType & desc.getType()) != 0) {
                            return true;
                        }
                    }

                    // Filter the deviceURI
                    List deviceURIRegexList = propsDeny.getList(DEVICE_URI);
                    if ((desc.getDeviceURI() != null)
                            && (deviceURIRegexList != null)) {
                        for (Iterator iterator = deviceURIRegexList.iterator(); iterator
                                .hasNext();) {
                            String deviceURIRegex = (String) iterator.next();
                            if (desc.getDeviceURI().toString()
                                    .matches(deviceURIRegex)) {
                                return true;
                            }
                        }
                    }

                    // Filter the deviceType
                    List deviceTypeRegexList = propsDeny.getList(DEVICE_TYPE);
                    if ((desc.getDeviceClass() != null)
                            && (deviceTypeRegexList != null)) {
                        for (Iterator iterator = deviceTypeRegexList.iterator(); iterator
                                .hasNext();) {
                            String deviceTypeRegex = (String) iterator.next();
                            if (desc.getDeviceClass()
                                    .matches(deviceTypeRegex)) {
                                return true;
                            }
                        }
                    }
                    return false;
                } catch (PatternSyntaxException x) {
                    if(log.isInfoEnabled()) {
                        log.info("filterAlarmExclusionCriteria - Pattern problem", x);
                    }
                    return false;
                }
            }
            if (desc.getType() == 1) {
                return false;
            }

            return false;
        }

    }

    /**
     * Empty classes whose instances serve only as the monitors dbMutex and receivedAlarmMutex.
     */
    private final static class DatabaseMutex {
    }

    private final static class AlarmCountMutex {
    }

    /**
     * On failure the field keeps its previous value, which is null the first time, and
     * prequeryMetadata then skips the lookup step.
     */
    private void reloadLookupLocatorForMetaData() {
        try {
            mtLookupMetaData = MetadataServiceHelper.createLookupLocator(null);
        } catch (RemoteException e) {
            log.warn("reloadLookupLocatorForMetaData - "
                    + "Unable to create MTLookupLocatorExt", e);
        }
    }

    /**
     * True only when per-alarm incidents turn on. Example: no previous config with the new one on
     * gives true, and off to on gives true. On to on, and any change to off, give false; a null
     * new config gives false.
     */
    private boolean checkForDispathCurrent(LogUIFactory.Config previousConfig,
            LogUIFactory.Config newConfig) {
        if (newConfig == null) {
            if (log.isInfoEnabled()) {
                log
                        .info("isDispathFaults - newConfig should not be null");
            }
            return false;
        }
        boolean newState = newConfig.isIncidentPerAlarm();
        if (previousConfig == null) {
            return newState;
        }
        boolean previousState = previousConfig.isIncidentPerAlarm();

        if (previousState) {
            return false;
        }
        return newState;
    }

    /**
     * A file that is missing or cannot be read gives null, which turns exclusion off.
     */
    private PropertiesConfiguration loadDispatchFaultsPropertiesFile() {
        PropertiesConfiguration props;
        try {
            props = new PropertiesConfiguration(new File(INCIDENT_EXCLUSION_FILE));
        } catch (ConfigurationException e) {
            if (log.isInfoEnabled()) {
                log.info(
                        "loadDispatchFaultsPropertiesFile - File not found "
                                + INCIDENT_EXCLUSION_FILE, e);
            }
            props = null;
        }
        return props;
    }

    /**
     * On a pool thread, fetches the current faults accepted by incidentFilter and sends them
     * through dispatchAlarms, so they are logged and reach processTriggerEvents like new alarms.
     * The pass is skipped if the plug-in was destroyed meanwhile.
     */
    private void dispathCurrentFaults() {
        ThreadPool.start(new Runnable() {
            public void run() {
                if (destroyed) {
                    logdb.info("dispathCurrentFaults.run - plugin destroyed");
                    return;
                }
                Alarm[] faults = gsm.getCurrentFaults(incidentFilter);
                dispatchAlarms(faults);
            }
        }, "Dispatch current faults");
    }

    /**
     * Looks up each URI on the server. The result lines up with the input, and a null input gives
     * null.
     */
    private AlarmDescriptor[] getAlarmDescriptors(URI[] uris) {
        AlarmDescriptor[] descs = null;
        if (uris != null) {
            descs = new AlarmDescriptor[uris.length];
            for (int i = 0; i < uris.length; i++) {
                descs[i] = this.gsm.getAlarmDescriptor(uris[i]);
            }
        }
        return descs;
    }

    private DeviceInfo getMetaDataFromAlarmDescriptor(AlarmDescriptor desc) {
        DeviceInfo deviceInfo = getMetaDataFromDatabase(desc);
        return deviceInfo;
    }

    /**
     * Reads the stored metadata row for the descriptor's device URI; returns null when there is no
     * descriptor, no device URI or no row.
     */
    private DeviceInfo getMetaDataFromDatabase(AlarmDescriptor desc) {
        if (desc == null) {
            log.warn("getMetaDataFromDatabase - null descriptor");
            return null;
        }

        DeviceInfo deviceInfo = null;
        QueryResult result = null;

        URI deviceUri = desc.getDeviceURI();
        if (deviceUri != null) {
            MetaDataQuery metaDataQuery = new MetaDataQuery();
            metaDataQuery.setUris(new String[] { deviceUri
                    .toString() });
            result = this.mdao.execute(metaDataQuery);
            if (result != null) {
                deviceInfo = (DeviceInfo) result.getUniqueResult();
                if (log.isInfoEnabled() && deviceInfo != null) {
                    log.info("getMetaDataFromDatabase - Found: " + desc);
                }
            }
        }
        return deviceInfo;
    }

    /**
     * Adapter that gives the incident DAO access to getMetaDataFromAlarmDescriptor.
     */
    class MetadataGetter implements MetadataInterface {
        public DeviceInfo getMetadataFromAlarmDescriptor(AlarmDescriptor desc) {
            return getMetaDataFromAlarmDescriptor(desc);
        }
    }

    /**
     * Depth-first walk over the folders; only trigger descriptors are collected, as map keys.
     */
    private void fetchTemplateEntries(AlarmFolder folder, Map subs) {
        Integer dummy = new Integer(0);
        Object[] children = gsm.getChildrenOf(folder);
        for (int i = 0; i < children.length; i++) {
            Object node = children[i];
            if (node instanceof AlarmDescriptor) {
                AlarmDescriptor desc = (AlarmDescriptor) node;
                if (IncidentHelper.detectIncidentTrigger(desc)) {
                    subs.put(node, dummy);
                }
            } else if (node instanceof AlarmFolder) {
                fetchTemplateEntries((AlarmFolder) node, subs);
            }
        }
    }

    /**
     * True only for the -6 placeholder; null gives false.
     */
    private boolean isFaultOnly(Integer state) {
        return ALARM_LEVEL_FAULTS_ONLY.equals(state);
    }

    /**
     * Converted fresh from VirtualAlarm.FAULT_SEVERITIES on each call.
     */
    private Integer[] getFaultOnlyStates() {
        int[] faults = VirtualAlarm.FAULT_SEVERITIES;
        Integer[] faultsObjects = ArrayUtils.toObject(faults);
        return faultsObjects;
    }

    /**
     * Expands a type filter into the type values to match. Type 4 expands to seven values and type
     * 1 to eight, each with the requested bit set (for example 20 = 16 + 4 and 97 = 64 + 32 + 1).
     * Any other type matches only itself, and null gives null.
     */
    private Integer[] getEventTypes(Integer type){
        if (type != null) {
           int[] typeArray = new int[0];
           
           if (type.intValue() == 4){
               return new Integer[]{
                       new Integer(4),
                       new Integer(5),
                       new Integer(20),
                       new Integer(68),
                       new Integer(37),
                       new Integer(69),
                       new Integer(101)};
           } else if (type.intValue() == 1){
               return new Integer[]{
                       new Integer(1),
                       new Integer(5),
                       new Integer(33),
                       new Integer(37),
                       new Integer(65),
                       new Integer(97),
                       new Integer(69),
                       new Integer(101)};
           } 
           return new Integer[]{new Integer(type.intValue())};
        }
        return null;
    }
}
