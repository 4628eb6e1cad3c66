package com.briberia.icontrol.gsm.data.dao.hibernate;

import com.mchange.v2.c3p0.C3P0Registry;
import com.mchange.v2.c3p0.PooledDataSource;
import com.briberia.common.util.FileUtilities;
import com.briberia.common.util.Util;
import com.briberia.icontrol.gsm.common.GSMDatabaseException;
import com.briberia.icontrol.gsm.data.Entity;
import com.briberia.icontrol.gsm.data.dao.DatabaseManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.FlushMode;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.ObjectDeletedException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;
import org.hibernate.engine.QueryParameters;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.exception.JDBCConnectionException;
import org.hibernate.impl.CriteriaImpl;
import org.hibernate.loader.criteria.CriteriaQueryTranslator;
import org.hibernate.mapping.PersistentClass;

/**
 * Hibernate-backed DatabaseManager. One SessionFactory is shared by all threads, while each thread
 * keeps its own Session and Transaction in the ThreadLocals below, so all session and transaction
 * calls act only on the calling thread's state.
 */
public final class HbDatabaseManager implements DatabaseManager {
    
    private final static Logger log = Logger.getLogger(HbDatabaseManager.class);

    /**
     * Modes accepted by save(entity, mode). An unknown value is only logged, not thrown, and the
     * session is still flushed afterwards.
     */
    public static final int SAVE_ONLY = 1, SAVE_OR_UPDATE = 21, SAVE_UPDATE = 31, SAVE_MERGE = 32, SAVE_PERSIST = 41;
    
    /**
     * Read once at class load. Boolean.getBoolean is true only when the system property equals
     * "true", ignoring case.
     */
    public static final boolean OLD_IN_EXPR = Boolean.getBoolean("icontrol.gsm.dao.hibernate.useOldInExpression");
    
    private static final String DUPLICATE_REGEX_MYSQL = "Duplicate entry '\\d+-.+' for key (\\d)";
    private static final Pattern DUPLICATE_PATTERN_MYSQL = Pattern.compile(DUPLICATE_REGEX_MYSQL);
    
    private static final boolean duplicateRecovery = Boolean.getBoolean("icontrol.gsm.db.duplicateRecovery");
    
    private static final boolean showErrorStack = Boolean.getBoolean("icontrol.gsm.db.showErrorStack");

    /**
     * Null when the system property is not set, in which case getBaseProperties uses the classpath
     * default.
     */
    private static final String SETTINGS_FILE = System.getProperty("icontrol.gsm.hibernate.settings");
    private static final String SETTINGS_FILE_DEFAULT = "/com/briberia/icontrol/gsm/data/dao/resource/hibernate-gsm.properties";

    private SessionFactory sessionFactory;
    /**
     * Both slots belong to the calling thread only. closeSession always clears both together.
     */
    private final ThreadLocal threadSession = new ThreadLocal(), threadTransaction = new ThreadLocal();
    private boolean started, errorDetected;

    private Configuration config;
    private Properties settings;
    private Class[] entities;

    /**
     * Default constructor.
     */
    HbDatabaseManager() {
        this(null, null);
    }

    /**
     * Constructor with configuration properties and entity classes.  This is
     * useful for programmatic configuration.
     */
    HbDatabaseManager(Properties settings, Class[] entities) {
        if (log.isInfoEnabled())
            log.info("<init>");
        this.started = false;
        
        this.settings = settings;
        this.entities = entities;
    }

    /**
     * Runs the script named by "<dialect>.schema". A file-system path is tried first, then a
     * classpath resource, and the bytes are decoded as UTF-8. Execution is lenient, so statements
     * failing with "already exists" are logged and the rest still run. Any session already bound
     * to this thread is reused and then closed on exit.
     */
    private synchronized void createSchema() throws IOException, SQLException {
        String path = getDialectSpecificAttribute("schema");
        if (log.isInfoEnabled())
            log.info("createSchema - schema file: " + path);
        if (path == null)
            throw new IllegalStateException("undefined schema");
        File f = new File(path);
        byte[] bytes;
        if (f.exists()) {
        	if (log.isInfoEnabled())
        		log.info("createSchema - custom file: " + f.getAbsolutePath());
        	bytes = FileUtilities.loadBytes(f);
        } else {
	        URL url = getClass().getResource(path);
	        if (url == null)
	            throw new FileNotFoundException("schema not found: " + path);
	        bytes = FileUtilities.loadBytes(url);
        }
        String sql = new String(bytes, "UTF-8");
        try {
            openSession();
            executeStatement(sql, getSession(), true);
        } finally {
            closeSession();
        }
    }

    /**
     * With a null key this returns the configured hibernate.dialect itself. Otherwise it looks up
     * "<dialect>.<key>"; for example, with dialect org.hibernate.dialect.MySQLDialect and key
     * "family" it reads "org.hibernate.dialect.MySQLDialect.family". A missing value is logged and
     * returned as null. config must already be built.
     */
    private String getDialectSpecificAttribute(String key) {
        String value = null;
        String dialect = config.getProperty(Environment.DIALECT);
        if (key == null) {
            value = dialect;
        } else {
            key = dialect + '.' + key;
            value = config.getProperty(key);
            if (value == null)
                log.error("getDialectSpecificAttribute - no value for key '" + key + "'");
        }
        return value;
    }

    /* --- interface DatabaseManager --- */

    public boolean isDialectEqual(String dialect) {
        // Exact, case-sensitive match. False when no dialect is configured.
        String dialectSpecificAttribute = getDialectSpecificAttribute(null);
        return dialectSpecificAttribute != null && dialectSpecificAttribute.equals(dialect);
    }

    /**
     * A fresh Configuration every time. Base properties go first and explicit settings second, so
     * explicit settings win for the same key. Entity mappings are added last.
     */
    private synchronized Configuration rebuildConfiguration() {
        config = new Configuration();
        addProperties(getBaseProperties());
        if (settings != null)
            addProperties(settings);
        if (entities != null)
            addEntities(entities);
        return config;
    }

    /**
     * Every entry is also copied into the JVM system properties, so keys and values must be
     * Strings. System.setProperty rejects a null value.
     */
    private void addProperties(Properties settings) {
        config.addProperties(settings);
        Iterator iter = settings.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String value = settings.getProperty(key);
            System.setProperty(key, value);
        }
    }

    private void addEntities(Class[] entities) {
        for (int i = 0; i < entities.length; i++)
            config.addClass(entities[i]);
    }

    /**
     * Entries from the file are loaded on top of Hibernate's environment properties, overriding
     * the same keys. A load failure is only logged, and the properties gathered so far are
     * returned.
     */
    private Properties getBaseProperties() {
        Properties props = Environment.getProperties();

        InputStream stream = null;
        String name = SETTINGS_FILE;

        try {
        	// The custom file is used only if the property names an existing file. A set but
        	// missing path silently falls back to the classpath default.
        	if (name != null && new File(name).exists()) {
        		if (log.isInfoEnabled())
        			log.info("getBaseProperties - custom file: " + name);
        		stream = new FileInputStream(name);
        	} else {
        		//use default resource file
		        name = SETTINGS_FILE_DEFAULT;
		        if (log.isInfoEnabled())
		            log.info("getBaseProperties - default resource: " + name);
		        stream = getClass().getResourceAsStream(name);
        	}
            if (stream == null)
                throw new FileNotFoundException(name);
            props.load(stream);
        } catch (IOException x) {
            log.warn("getBaseProperties - failed to load " + name, x);
        } finally {
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException x) {
                log.warn("getBaseProperties - failed to close " + name);
            }
        }

        return props;
    }

    /**
     * Forced rebuild that skips the schema script and only checks that a connection can be
     * obtained.
     */
    public synchronized DatabaseManager restart() {
        return start(true, false);
    }

    /**
     * Forced rebuild that also runs the schema script.
     */
    public synchronized DatabaseManager start() {
        return start(true, true);
    }

    /**
     * Rebuilds when forced or not yet started. Otherwise nothing is rebuilt, but the started flag
     * is still set and errorDetected is cleared.
     */
    public synchronized DatabaseManager start(boolean forced, boolean newSchema) {
        if (log.isInfoEnabled())
            log.info("start - forced=" + forced + ", doSchema=" + newSchema + ", started=" + isStarted());
        if (forced || !isStarted()) {
            // The previous factory is closed when the manager was marked started at entry or a
            // factory is still present.
            boolean pending = isStarted() || this.sessionFactory != null;
            // Marked not started first, so any exception below leaves the manager not started;
            // setStarted(true) at the end is reached only on success.
            setStarted(false);
            if (pending)
                cleanup();
            //reaching here if either forced is true or it is not started
            log.info("start - building new session factory");
            rebuildConfiguration();
            if (log.isInfoEnabled()) {
                // Pool status is reported only when hibernate.c3p0.max_size is configured;
                // otherwise null is logged.
                log.info("Connection pool status (PRE): " + getConnectionPoolStatus());
            }
            this.sessionFactory = config.buildSessionFactory();
            if (log.isInfoEnabled()) {
                log.info("Connection pool status (POST): " + getConnectionPoolStatus());
            }
            if (this.sessionFactory != null) {
                if (newSchema) {
                    try {
                        createSchema();
                    } catch (Exception x) {
                        throw new GSMDatabaseException("failed to load schema definition", x);
                    }
                } else {
                    // Without a schema run, a connection is opened and queried once to prove the
                    // database is reachable. A failure is wrapped in GSMDatabaseException.
                    Connection conn = null;
                    try {
                        openSession();
                        conn = getSession().connection();
                        conn.getAutoCommit();
                    } catch (Exception x) {
                        throw new GSMDatabaseException("failed to establish connection", x);
                    } finally {
                        if (conn != null) {
                            try {
                                conn.close();
                            } catch (Exception ignored) {
                                log.warn("start - failed to close connection");
                            }
                        }
                        closeSession();
                    }
                }
            }
        }
        setStarted(true);
        errorDetected = false;
        return this;
    }

    public boolean isStarted() {
        return this.started;
    }

    private synchronized void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isErrorDetected() {
        return this.errorDetected;
    }

    /**
     * Only JDBCConnectionException counts as a connection error.
     */
    public boolean isConnectionError(Throwable x) {
        return x instanceof JDBCConnectionException;
    }

    /**
     * A connection error marks the manager not started, so callers can tell a restart is needed.
     * Other errors leave the state unchanged.
     */
    private boolean checkConnectionError(Exception x) {
        boolean relevant = isConnectionError(x);
        if (relevant)
            setStarted(false);
        else if (log.isDebugEnabled())
            log.debug("checkConnectionError - not relevant: " + x);
        return relevant;
    }

    public synchronized void shutdown() {
        if (log.isInfoEnabled())
            log.info("shutdown - " + this);
        cleanup();
        setStarted(false);
    }

    /**
     * Locks on the factory so that getSession, which locks the same object, cannot open a session
     * while it is being closed.
     */
    private synchronized void cleanup() {
        if (log.isInfoEnabled())
            log.info("cleanup - closing session factory: " + this.sessionFactory);
        SessionFactory sf = this.sessionFactory;
        if (sf != null) {
            synchronized (sf) {
                closeSessionFactory(sf);
                this.sessionFactory = null;
            }
        }
    }

    /**
     * Close failures are logged and swallowed. An already closed factory is left as is.
     */
    private static void closeSessionFactory(SessionFactory sf) {
        if (log.isInfoEnabled())
            log.info("closeSessionFactory - " + sf);
        if (sf != null) {
            try {
                if (!sf.isClosed()) {
                    log.info("closeSessionFactory - closing...");
                    long time = System.currentTimeMillis();
                    sf.close();
                    time = System.currentTimeMillis() - time;
                    log.info("closeSessionFactory - closed (" + time + " ms)");
                } else {
                    log.info("closeSessionFactory - already closed");
                }
            } catch (Exception x) {
                log.error("closeSessionFactory - close failed - ignored", x);
            }
        }
    }

    /* --- Session --- */

    public boolean hasSession() {
        return this.threadSession.get() != null;
    }

    /**
     * Opens a session for this thread on first use, or replaces one found closed. If opening
     * fails, errorDetected is set and the exception is rethrown with no session bound. Throws
     * IllegalStateException when there is no factory, for example before start or after shutdown.
     */
    protected Session getSession() {
        assert this.sessionFactory != null;
        Object session = this.threadSession.get();
        if (log.isDebugEnabled())
            log.debug("getSession - exists? " + (session != null));
        if (session != null && !((Session) session).isOpen()) {
            log.warn("getSession - non-null session was closed - will reopen");
            session = null;
        }
        if (session == null) {
            if (log.isDebugEnabled())
                log.debug("getSession - opening new session");
            // Cleared before opening, so a failed open leaves no stale closed session bound.
            this.threadSession.set(null);
            try {
                SessionFactory sf = this.sessionFactory;
                if (sf == null)
                    throw new IllegalStateException("session factory not initialized");
                //do not open a session while the session factory is being closed
                synchronized (sf) {
                    session = sf.openSession();
                }
            } catch (RuntimeException x) {
                //there is no session in case of an error
                this.errorDetected = true;
                throw x;
            }
            this.threadSession.set(session);
        }
        return (Session) session;
    }

    public void openSession() {
        getSession();
    }

    /**
     * Both thread slots are cleared even if closing fails. A transaction still pending is not
     * committed or rolled back here.
     */
    public void closeSession() {
        Session s = (Session) this.threadSession.get();
        if (log.isDebugEnabled())
            log.debug("closeSession - exists? " + (s != null));
        if (s != null) {
            try {
                s.close();
            } catch (HibernateException x) {
                log.error("closeSession - failed - ignored", x);
            }
        }
        this.threadSession.set(null);
        this.threadTransaction.set(null);
    }

    /**
     * Flushes only when the flush mode is below COMMIT, for example MANUAL, because in those modes
     * Hibernate does not flush on its own. Opens a session if none is bound.
     */
    private void flushPostCommit() {
        Session s = getSession();
        FlushMode flushMode = s.getFlushMode();
        if (flushMode.lessThan(FlushMode.COMMIT))
            //at this point flush is mandatory
            s.flush();
    }

    /* -- Transaction --- */

    public void beginTransaction() {
        beginTransaction(null);
    }

    /**
     * Reentrant: if this thread already has a transaction, nothing happens and flushMode is
     * ignored. A null flushMode keeps the session's current mode.
     */
    public void beginTransaction(FlushMode flushMode) {
        if (log.isDebugEnabled())
            log.debug("beginTransaction - " + this);
        Transaction tx = (Transaction) this.threadTransaction.get();
        try {
            if (tx == null) {
                Session s = getSession();
                if (flushMode != null)
                    s.setFlushMode(flushMode);
                tx = s.beginTransaction();
                this.threadTransaction.set(tx);
            }
        } catch (HibernateException x) {
            printErrorDetails("beginTransaction - failed", x);
            throw x;
        }
    }

    /**
     * No-op for an absent, committed or rolled-back transaction, but the slot is cleared in every
     * successful path. On failure, a connection error skips the rollback, leaving the transaction
     * bound until closeSession. Any other error rolls back. The exception is rethrown either way.
     */
    public void commitTransaction() {
        Transaction tx = (Transaction) this.threadTransaction.get();
        if (log.isDebugEnabled())
            log.debug("commitTransaction - " + tx);
        try {
            if (tx != null && !tx.wasCommitted() && !tx.wasRolledBack()) {
                flushPostCommit();
                tx.commit();
            }
            this.threadTransaction.set(null);
        } catch (HibernateException x) {
            printErrorDetails("commitTransaction - failed (will rollback)", x);
            if (!checkConnectionError(x))
                rollbackTransaction();
            throw x;
        }
    }

    public void rollbackTransaction() {
        Transaction tx = (Transaction) this.threadTransaction.get();
        if (log.isDebugEnabled())
            log.debug("rollbackTransaction - " + tx);
        try {
            // Cleared before rolling back, so even a failed rollback leaves no transaction bound.
            // Rollback failures are swallowed.
            this.threadTransaction.set(null);
            if (tx != null && !tx.wasCommitted() && !tx.wasRolledBack()) {
                tx.rollback();
            }
        } catch (HibernateException x) {
            log.error("rollbackTransaction - failed - ignored", x);
        }
    }

    /* --- actions --- */

    /**
     * Common method for initialization of objects for use in the context of a
     * session originally acquired by
     * {@link HbDatabaseManager#getSession getSession}.
     * 
     * @return the initialized object.
     */
    public static Object initializeEntity(Object obj) {
        // Null or already initialized objects are returned unchanged.
        if (obj != null && !Hibernate.isInitialized(obj))
            Hibernate.initialize(obj);
        return obj;
    }

    /**
     * Generic method for retrieval of persistent objects from the database.
     * 
     * @param type
     * @param id
     * @return the persistent object, or null if none exists.
     */
    public Object get(Class type, Serializable id) {
        return get(type, id, null);
    }

    /**
     * Generic method for retrieval of persistent objects from the database.
     * 
     * @param type
     * @param id
     * @param mode
     * @return the persistent object, or null if none exists.
     */
    public Object get(Class type, Serializable id, LockMode mode) {
        // The assertion only runs with -ea. Without it, getSession opens a session if none is
        // bound.
        assert hasSession();
        if (mode == null)
            return getSession().get(type, id);
        else
            return getSession().get(type, id, mode);
    }

    public void save(Entity entity) {
        save(entity, SAVE_OR_UPDATE);
    }

    /**
     * flushPostCommit runs after every mode, including an invalid one.
     */
    public void save(Entity entity, int mode) {
        assert hasSession();
        if (log.isDebugEnabled())
            log.debug("save - " + mode + " : " + entity);
        Session s = getSession();
        switch (mode) {
            case SAVE_ONLY:
                s.save(entity);
                break;
            case SAVE_OR_UPDATE:
                s.saveOrUpdate(entity);
                break;
            case SAVE_UPDATE:
                s.update(entity);//re-attach to current Session
                break;
            case SAVE_MERGE:
                s.merge(entity);
                break;
            case SAVE_PERSIST:
                s.persist(entity);
                break;
            default:
                log.error("save - invalid save mode: " + mode);
        }
        flushPostCommit();
    }

    /**
     * Logs the chained next exception of the SQLException cause, not the cause itself. Nothing is
     * logged when there is no next exception. The stack trace is included only with
     * icontrol.gsm.db.showErrorStack.
     */
    private void printErrorDetails(String prefix, HibernateException hx) {
        Throwable t = hx.getCause();
        if (t instanceof SQLException) {
            SQLException cause = (SQLException) t;
            SQLException x = cause.getNextException();
            if (x != null) {
                String msg = '@' + prefix + " - SQL error details:\nError code: " + x.getErrorCode() + "\nSQL state: " + x.getSQLState();
                log.warn(msg, showErrorStack ? x : null);
            }
        }
    }
    
    private boolean checkDuplicate(HibernateException hx) {
        if (log.isDebugEnabled())
            log.debug("checkDuplicate - " + hx);
        boolean result = false;
        String family = getDialectSpecificAttribute("family");
        if ("MySQL".equalsIgnoreCase(family)) {
            Matcher matcher = DUPLICATE_PATTERN_MYSQL.matcher(hx.getMessage());
            if (matcher.matches()) {
                log.info("processDuplicate - pattern matches");
                try {
                    String str = matcher.group(1);
                    int num = Integer.parseInt(str);
                    result = (num == 1);
                } catch (NumberFormatException x) {
                    log.error("checkDuplicate(" + family + ") - parse failed", x);
                }
            }
        }
        return result;
    }

    private int updateAutoIncrement(Entity entity) throws SQLException, HibernateException {
        assert this.config != null;
        int nextId;
        synchronized (this.config) {
            assert hasSession() && this.config != null && entity != null;
            PersistentClass mapping = this.config.getClassMapping(entity.getClass().getName());
            String column = mapping.getIdentifierProperty().getName();
            String table = mapping.getTable().getName();
            String query = "SELECT MAX(" + column + ") FROM " + table;
            Integer max = (Integer) getSession().createQuery(query).uniqueResult();
            nextId = (max.intValue() + 1);
            String sql = "ALTER TABLE " + table + " AUTO_INCREMENT=" + nextId;
            executeStatement(sql, getSession());
        }
        return nextId;
    }
    
    /**
     * Helper method that executes a prepared statement with arguments.  No session must be bound to this thread.  The session and all related resources will be
     * opened and closed, as well as flushed and cleared, within the context of this method.
     */
    public int executePreparedStatement(String sql, Object[] values) throws SQLException {
        assert !hasSession();
        if (log.isDebugEnabled()) {
            StringBuffer buf = new StringBuffer(sql);
            buf.append('{');
            for (int i = 0; i < values.length; i++) {
                if (i > 0)
                    buf.append(", ");
                buf.append('\'').append(values[i]).append('\'');
            }
            buf.append('}');
            log.debug("executePreparedStatement - " + buf);
        }
        int count = -1;
        PreparedStatement st = null;
        Connection conn = null;
        try {
            openSession();
            beginTransaction();
            Session s = getSession();
            // Pending changes are written and the session cache is emptied before raw JDBC runs
            // against the same connection.
            s.flush();
            s.clear();
            conn = s.connection();
            st = conn.prepareStatement(sql);
            for (int i = 0; i < values.length; i++)
                st.setObject(i + 1, values[i]);
            boolean isQuery = st.execute();
            if (!isQuery)
                count = st.getUpdateCount();
            if (log.isDebugEnabled())
                log.debug("executePreparedStatement - count: " + count);
            commitTransaction();
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException ignored) {
                    log.warn("executePreparedStatement - failed to close statement");
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (RuntimeException ignored) {
                    log.warn("executePreparedStatement - failed to close connection");
                }
            }
            closeSession();
        }
        return count;
    }

    /**
     * Executes a native SQL update. The command will be executed in the
     * default schema with auto-commit enabled.  The SQL command can be a list of multiple statements, which will be executed as a batch.
     * 
     * @param sql -
     *            the SQL statement.
     * @param session -
     *            the Hibernate session.
     * @return the result of execution, which depends on whether a single statement or a batch was executed.
     * @throws SQLException
     */
    private static boolean executeStatement(String sql, Session session) throws SQLException {
        return executeStatement(sql, session, false);
    }

    /**
     * Executes a native SQL update. The command will be executed in the
     * default schema with auto-commit enabled.  The SQL command can be a list of multiple statements.
     * 
     * @param sql -
     *            the SQL statement.
     * @param session -
     *            the Hibernate session.
     * @param lenient - 
     *            true to execute multiple statements one by one, logging failures instead of throwing them;
     *            false to execute them as a batch.
     * @return the result of execution, which depends on whether a single statement or multiple statements were executed.
     * @throws SQLException
     */
    private static boolean executeStatement(String sql, Session session, boolean lenient) throws SQLException {
        // A single statement runs the original sql string, not the decoded element. Multiple
        // statements run as a batch or one by one. An empty decode result is only logged, and
        // false is returned.
        assert sql != null;
        if (log.isDebugEnabled())
            log.debug("executeStatement(s) - SQL:\n" + sql);
        boolean result = false;
        Statement st = null;
        String[] batch = Util.decodeBatchSQL(sql);
        if (batch.length < 1) {
            log.warn("executeStatement - empty statement: " + sql);
        } else {
            Connection conn = null;
            boolean wasAuto = false;
            try {
                conn = session.connection();
                wasAuto = conn.getAutoCommit();
                // Forced to auto-commit so each statement commits on its own. The previous setting
                // is restored in finally.
                conn.setAutoCommit(true);
                st = conn.createStatement();
                if (batch.length > 1) {
                    if (lenient)
                        result = executeStatementLenient(st, batch);
                    else
                        result = executeStatementBatch(st, batch);
                } else {
                    result = st.execute(sql);
                }
            } finally {
                if (st != null) {
                    try {
                        st.close();
                    } catch (SQLException ignored) {
                        log.warn("executeStatement - failed to close statement");
                    }
                }
                if (conn != null) {
                    conn.setAutoCommit(wasAuto);
                    try {
                        conn.close();
                    } catch (RuntimeException ignored) {
                        log.warn("executeStatement - failed to close connection");
                    }
                }
            }
        }
        return result;
    }

    /**
     * False if any entry reports EXECUTE_FAILED. A JDBC driver may instead throw
     * BatchUpdateException, which propagates.
     */
    private static boolean executeStatementBatch(Statement st, String[] batch) throws SQLException {
        if (log.isDebugEnabled())
            log.debug("executeStatementBatch - " + ArrayUtils.toString(batch));
        for (int i = 0; i < batch.length; i++)
            st.addBatch(batch[i]);
        int[] states = st.executeBatch();
        boolean success = true;
        for (int i = 0; i < states.length; i++) {
            if (states[i] == Statement.EXECUTE_FAILED) {
                success = false;
                break;
            }
        }
        return success;
    }
    
    /**
     * Never throws for SQL errors. The result becomes false once any statement fails or yields no
     * result set, so a script of plain DDL returns false even when every statement succeeds.
     */
    private static boolean executeStatementLenient(Statement st, String[] batch) {
        boolean result = true;
        //each statement may fail because it already exists and we want to continue
        for (int i = 0; i < batch.length; i++) {
            String sql = batch[i];
            try {
                if (log.isDebugEnabled())
                    log.debug("executeStatementLenient - [" + i + "]\n" + sql);
                boolean hasResult = st.execute(sql);
                if (!hasResult)
                    result = false;
            } catch (SQLException x) {
                String msg = x.getMessage();
                if (msg != null && msg.trim().endsWith("already exists")) {
                    //ignored since not the first time this is executed
                    if (log.isInfoEnabled())
                        log.info("not created: " + msg);
                } else {
                    //something is wrong
                    log.warn("executeStatementLenient - failed: " + x);
                }
                result = false;
            }
        }
        return result;
    }

    /**
     * Execute a named HQL that is an update or delete command, rather than a query.
     * 
     * @param name
     * @return the number of affected records.
     */
    protected int executeNamedUpdate(String name) {
        // No session may be bound. This opens, commits and closes its own session.
        assert !hasSession();
        int result = -1;
        if (log.isDebugEnabled())
            log.debug("executeNamedUpdate - " + name);
        try {
            openSession();//open and close immediately
            beginTransaction();
            Query q = getSession().getNamedQuery(name);
            result = q.executeUpdate();
            commitTransaction();
        } finally {
            closeSession();
        }
        return result;
    }

    /**
     * Execute an HQL query with arguments from the specified bean.  The HQL may define any number
     * of arguments using the ':name' operator. These arguments are then resolved by the argument bean.
     * @param hqlString
     * @param bean
     * @return the list of results.
     */
    protected List executeHQL(String hqlString, Object bean) {
        assert !hasSession();
        if (log.isDebugEnabled())
            log.debug("executeHQL - " + hqlString);
        List result;
        try {
            openSession();//open and close immediately
            beginTransaction();
            Query q = getSession().createQuery(hqlString).setProperties(bean);
            result = q.list();
            commitTransaction();
        } finally {
            closeSession();
        }
        return result;
    }

    /**
     * Execute a named native SQL that is an update command, rather than a query.
     * Useful for example when executing a SQL with a sub-query, which Hibernate HQL does not support.
     * <br>An attempt will be made to first obtain the named query suffixed with the dialect family in use; in case of failure
     * the query with the plain name is used.  The command is executed using raw JDBC.
     * 
     * @param name
     * @return the result of the statement execution.
     */
    protected boolean executeNamedUpdateSQL(String name) throws SQLException {
        // Tries "<name>.<family>" first, for example "purge.MySQL" for name "purge", and falls
        // back to the plain name. The SQL runs over raw JDBC with auto-commit, outside any
        // transaction.
        assert !hasSession();
        if (log.isDebugEnabled())
            log.debug("executeNamedUpdateSQL - " + name);
        boolean result = false;
        try {
            openSession();//open and close immediately
            Query q = null;
            String longName = name + '.' + getDialectSpecificAttribute("family");
            try {
                q = getSession().getNamedQuery(longName);
            } catch (HibernateException x) {
                log.info("executeNamedUpdateSQL - long name not found: " + longName);
            }
            if (q == null) {
                q = getSession().getNamedQuery(name);
            }
            String sql = q.getQueryString();
            if (log.isInfoEnabled())
                log.info("executeNamedUpdateSQL - executing: " + sql);
            result = executeStatement(sql, getSession());
        } finally {
            closeSession();
        }
        return result;
    }

    /**
     * Delete the specified collection of entities from the database within a single transaction.  Each entity is first
     * reloaded by its key; entities that no longer exist are skipped.  The session is flushed and cleared every 50 deletions.
     * @param list
     * @return the number successfully deleted.
     */
    protected int deleteBatch(Collection list) {
        // list must not be null. The HashSet drops duplicates by equals and hashCode, so an entity
        // listed twice is deleted at most once. Each entity is reloaded by key so the instance
        // deleted belongs to this session. Per-entity failures are logged and skipped, and only
        // successful deletes are counted.
        assert !hasSession();
        if (log.isInfoEnabled())
            log.info("deleteBatch - " + (list == null ? -1 : list.size()));
        int count = 0;
        HashSet set = new HashSet(list);
        try {
            openSession();
            beginTransaction();
            Session s = getSession();
            for (Iterator it = set.iterator(); it.hasNext();) {
                Entity obj = (Entity) it.next();
                try {
                    Object current = null;
                    try {
                        current = s.get(obj.getClass(), obj.getKey());//try to re-attach
                    } catch (ObjectDeletedException x) {
                        log.info("deleteBatch - already deleted: " + obj);
                    }
                    if (current != null) {
                        if (log.isDebugEnabled())
                            log.debug("deleteBatch - deleting " + current);
                        s.delete(current);
                        count++;
                        // Bounds the session cache. For example, with 120 deletes the session is
                        // flushed and cleared at 50 and 100, and the last 20 are flushed at
                        // commit.
                        if ((count % 50) == 0) {
                            if (log.isDebugEnabled())
                                log.debug("deleteBatch - clearing session cache at " + count);
                            s.flush();
                            s.clear();
                        }
                    }
                } catch (RuntimeException x) {
                    log.error("deleteBatch - failed - probably already deleted", x);
                }
            }
            commitTransaction();
        } finally {
            closeSession();
        }
        return count;
    }

    /**
     * Sets the specified fetch mode for all association names specified in the {@link String} array.  This is
     * essentially useful to instruct Hibernate to resolve all such associations for the specified
     * {@link ExternalCriteria}.
     * 
     * @param crit
     * @param assocs
     * @param mode
     * @return crit , with all associations set to the requested {@link FetchMode}.
     */
    public static ExternalCriteria setFetchModeAll(ExternalCriteria crit, String[] assocs, FetchMode mode) {
        // assocs must not be null.
        for (int i = 0; i < assocs.length; i++)
            crit.setFetchMode(assocs[i], mode);
        return crit;
    }

    /**
     * Returns a fully initialized {@link Criteria} corresponding to the specified {@link DetachedCriteria}.  The session must be acquired by
     * {@link #getSession() getSession} prior to entering this method.
     * @param dc
     * @return a fully initialized {@link Criteria} corresponding to the specified {@link DetachedCriteria}.
     */
    public Criteria asCriteria(DetachedCriteria dc) {
        assert hasSession();
        return dc.getExecutableCriteria(getSession());
    }

    /**
     * Returns a {@link Query} for the named HQL.  The session must be acquired by {@link #getSession() getSession} prior to entering this method.
     * @param name
     * @return a {@link Query} for the named HQL.
     */
    public Query getNamedQuery(String name) {
        assert hasSession();
        return getSession().getNamedQuery(name);
    }

    /**
     * Returns the table name associated with the specified {@link Entity} class.  The underlying {@link Configuration} must be initialized prior to entering this method.
     * @param entityClass
     * @return the mapped table name.
     */
    public String getTableNameForEntity(Class entityClass) {
        assert this.config != null;
        assert entityClass != null;
        String cname = entityClass.getName();
        String tname = this.config.getClassMapping(cname).getTable().getName();
        if (log.isDebugEnabled())
            log.debug("getTableNameForEntity - " + cname + " : " + tname);
        return tname;
    }

    /**
     * Execute the delete operation for the given {@link ExternalCriteria} and entity class.  The
     * number of deleted records are returned. 
     * @return the number of entities successfully deleted.  
     */
    protected int deleteSql(ExternalCriteria ec, Class entityClass) throws SQLException {
        String sql = asSQLDelete(ec, entityClass);
        Object[] values = getParamValues(ec, entityClass);
        return executePreparedStatement(sql, values);
    }

    /**
     * With no junction or an empty WHERE, this produces a DELETE of every row in the table.
     */
    private String asSQLDelete(ExternalCriteria ec, Class entityClass) {
        String table = getTableNameForEntity(entityClass);
        String sql = "DELETE FROM " + table;
        String where = asSQLWhere(ec, entityClass);
        if (where != null && where.length() > 0)
            sql += " WHERE " + where;
        return sql;
    }

    /**
     * The table name is passed as the translator's root alias, so the generated column references
     * use the table name as qualifier, matching the plain FROM clause.
     */
    public String asSQLWhere(ExternalCriteria ec, Class entityClass) {
        String where = null;
        Junction junction = ec.getJunction();
        String table = getTableNameForEntity(entityClass);
        if (junction != null) {
            CriteriaQueryTranslator translator = getTranslator(ec.getCriteriaImplementor(), entityClass, table);
            where = junction.toSqlString(ec.getCriteriaImplementor(), translator);
        }
        return where;
    }

    /**
     * Built from the same criteria and alias as asSQLWhere, so the values line up with that
     * clause's positional placeholders.
     */
    public Object[] getParamValues(ExternalCriteria ec, Class entityClass) {
        String table = getTableNameForEntity(entityClass);
        CriteriaQueryTranslator translator = getTranslator(ec.getCriteriaImplementor(), entityClass, table);
        QueryParameters params = translator.getQueryParameters();
        return params.getPositionalParameterValues();
    }

    /**
     * Needs a running factory that implements SessionFactoryImplementor.
     */
    private CriteriaQueryTranslator getTranslator(CriteriaImpl critImpl, Class entityClass, String alias) {
        assert critImpl != null && entityClass != null;
        SessionFactory sf = this.sessionFactory;
        assert sf != null;
        if (!(sf instanceof SessionFactoryImplementor))
            throw new UnsupportedOperationException("SessionFactoryImplementor required - found " + sf.getClass());
        SessionFactoryImplementor facImpl = (SessionFactoryImplementor) sf;
        CriteriaQueryTranslator translator = new CriteriaQueryTranslator(facImpl, critImpl, entityClass.getName(), alias);
        return translator;
    }

    /**
     * Null when config is missing, c3p0 is not configured, or reading the pool fails.
     */
    private String getConnectionPoolStatus() {
        String status = null;
        if (this.config == null) {
            log.warn("getConnectionPoolStatus - configuration not set");
            return null;
        }
        try {
            String value = this.config.getProperty("hibernate.c3p0.max_size");
            if (value != null) {
                status = getC3P0PoolInfo();
            }
        } catch (RuntimeException x) {
            log.warn("checkConnectionPoolStatus - failed", x);
        }
        return status;
    }

    /**
     * Covers every c3p0 data source registered in the JVM, not only this manager's. totalPools
     * sums user pools across all of them.
     */
    private String getC3P0PoolInfo() {
        StringBuffer buf = new StringBuffer();
        int count = 0;
        Set all = C3P0Registry.allPooledDataSources();
        for (Iterator iter = all.iterator(); iter.hasNext();) {
            PooledDataSource s = (PooledDataSource) iter.next();
            try {
                if (log.isInfoEnabled())
                    log.info("getC3P0PoolInfo - dataSource: " + s);
                String name = s.getDataSourceName();
                int num = s.getNumConnectionsDefaultUser();
                int numBusy = s.getNumBusyConnectionsDefaultUser();
                int numIdle = s.getNumIdleConnectionsDefaultUser();
                int numOrphaned = s.getNumUnclosedOrphanedConnectionsDefaultUser();
                buf.append("\n  name=").append(name).append(", num=").append(num)
                        .append(", numBusy=").append(numBusy).append(", numIdle=")
                        .append(numIdle).append(", numOrphaned=").append(numOrphaned);
                count += s.getNumUserPools();
            } catch (SQLException x) {
                log.warn("getC3P0PoolInfo - failed for " + s.getDataSourceName());
            }
        }
        buf.append("\n  totalPools=").append(count);
        return buf.toString();
    }

    /**
     * Switch based on 'icontrol.gsm.dao.hibernate.useOldInExpression'.
     * @param property
     * @param values
     * @return the configured 'in' criterion.
     */
    public static Criterion getInCriterion(String property, Collection values) {
        // Chosen once per JVM by OLD_IN_EXPR. The old path logs at info on every call.
        if (OLD_IN_EXPR) {
            log.info("getConfiguredInExpression - using old version");
            return Restrictions.in(property, values);
        } else 
            return InExpressionV2.create(property, values);
    }

}
