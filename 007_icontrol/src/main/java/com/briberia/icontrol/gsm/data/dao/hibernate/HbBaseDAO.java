package com.briberia.icontrol.gsm.data.dao.hibernate;

import com.briberia.icontrol.gsm.data.BaseQuery;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.data.dao.BaseDAOImpl;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Query;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Base class to implement Hibernate-specific DAO.
 * Provides 'smart query' functionality.
 */
public abstract class HbBaseDAO extends BaseDAOImpl
{
    private static final Logger log = Logger.getLogger(HbBaseDAO.class);

    private static final String CMD_QUERY_BY_KEYS = "QUERY_BY_KEYS";
    private static final boolean HQL_UPDATE_SUPPORTED = false;

    public static final MatchMode MATCH_DEFAULT = MatchMode.EXACT;

    protected HbDatabaseManager dbMgr;

    /**
     * Constructor with top-level DbMgr
     *
     * @param db DB Manager (no sessions involved).
     */
    public HbBaseDAO(HbDatabaseManager db)
    {
        if (log.isInfoEnabled()) log.info("<init> - "+getClass());
        // A null manager is rejected here, but setDb can still clear it later, which is why getDb
        // checks again.
        if (db == null) throw new IllegalArgumentException("DB manager is null");
        dbMgr = db;
    }

    /**
     * Accessor.
     *
     * @return database mananger (wrapper class).
     */
    protected HbDatabaseManager getDbMgr() { return dbMgr; }

    /**
     * Accessor and validator.
     *
     * @return database mananger (wrapper class).
     */
    protected HbDatabaseManager getDb() {
        // Read once into a local so the check and the return see the same value even if setDb runs
        // concurrently.
        HbDatabaseManager db = dbMgr;
        if (db == null) throw new IllegalArgumentException("No database connection.");
        return db; }

    /**
     * Sets the database manager.
     * @param db database manager
     */
    protected synchronized void setDb(HbDatabaseManager db)  {  this.dbMgr = db; }

    /**
     * Returns the persistent class handled by this DAO.
     *
     * @return the persistent class.
     */
    protected abstract Class getEntityClass() ;

    /**
     * Returns the query suitable for cleanup purposes
     * @param specKey  key of cleanup criteria
     * @param specValue  value of cleanup criteria
     * @return the query suitable for cleanup purposes or null if no cleanup is desired for the key
     */
    protected abstract BaseQuery buildCleanupQuery(Object specKey, Object specValue);

    /**
     * Returns a set of restrictions based on the provided data query.
     *
     * @param query The data query.
     * @param ordered If true, the order configuration is assigned to the criteria.
     * @return criteria for the query
     */
    protected abstract ExternalCriteria buildCriteria(BaseQuery query, boolean ordered);


    /**
     * Core method to create 'empty' criteria for specified entity class.
     *
     * @param assocs  association paths, or null. The method assumes FetchMode.DEFAULT for each association.
     * @return the empty query criteria.
     */
    public ExternalCriteria getExternalCriteria(String[] assocs)
    {
        ExternalCriteria crit = ExternalCriteria.create(getEntityClass());

        // all associations will be eagerly retrieved
        if (assocs != null && assocs.length > 0) {
            // Eager association fetching by join can return the same root row several times.
            // DISTINCT_ROOT_ENTITY collapses those duplicates.
            crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
            HbDatabaseManager.setFetchModeAll(crit, assocs, FetchMode.DEFAULT);
        }
        return crit;
    }


    /**
     * Sets up the root junction for all available queries.
     * @param query  base query to use for junction definitions
     * @return junction
     */
    protected Junction getJunction(BaseQuery query)
    {
        Junction junc;

        // A lenient query ORs its restrictions, so in that mode the limitId bound is only one
        // alternative and not a hard upper limit.
        if (query != null) {
            if (query.lenient) junc = Restrictions.disjunction();
            else junc = Restrictions.conjunction();
            if (query.limitId != null)
                junc.add(Restrictions.lt("id", query.limitId));
        } else
            junc = Restrictions.conjunction(); // for safety
        return junc;
    }

    protected void doExecute(BaseQuery query, QueryResult result)
    {

        // query must not be null. For RAW_EVENT_SEARCH on a DAO other than HbEventDAO, nothing
        // runs and result is left untouched.
        if ("RAW_EVENT_SEARCH".equals(query.command))
        // RAW_EVENT_SEARCH query runs in a separate thread with a timeout
        {
            if (this instanceof HbEventDAO)
            {
                Object searchMonitor = new Object();
                MyRunnable myRunnable = new MyRunnable(this,query,searchMonitor);
                Thread myThread = new Thread(myRunnable, "doExecute RAW_EVENT_SEARCH thread");
                myThread.start();
                synchronized (searchMonitor)
                {
                    try
                    {
                        // Waits in milliseconds. The worker keeps running after a timeout; its
                        // outcome is then simply dropped.
                        searchMonitor.wait(getQueryTimeout());
                    } catch (InterruptedException e)
                    {
                        log.error("getSearchResults - ", e);
                    }
                }

                if (! myRunnable.isQueryDone())
                {
                    if (log.isInfoEnabled())
                        log.info("doExecute - Query timeout");
                    // A timeout is reported through custom data, not as an exception.
                    result.setCustomData( new String("QUERY_TIMEOUT"));
                }
                else
                {
                    Throwable error = myRunnable.getError();
                    if ( error != null )
                    {
                        result.setException(error);
                     }
                    else
                    {
                        result.setResultList(myRunnable.getList());
                    }
                }

            }
        }
        else if (query.command != null && !CMD_QUERY_BY_KEYS.equals(query.command))
        // any other command except CMD_QUERY_BY_KEYS
        {
            try
            {
                // plus some compatibility adjustments
                if ("REPAIR_TABLES".equals(query.command))
                {
                	HbDatabaseManager db = getDb();
                    if (db != null && ! db.isDialectEqual("org.hibernate.dialect.PostgreSQLDialect")) {
                        query.command = "repairTables"; // DDL
                    } else {
                        log.warn("doExecute - ignored command : " + query.command);
                        // A null command makes executeCommand a no-op, so REPAIR_TABLES is skipped
                        // on PostgreSQL.
                        query.command = null;
                    }
                }
                else if ("CLEAR_DATABASE".equals(query.command))
                {
                    query.command = "dropTables";
                }
                else if ("DEFRAG".equals(query.command))
                {
                    query.command = "defrag";
                }
                // and execute the actual command
                executeCommand(query.command);
            }
            catch (SQLException x)
            {
                log.error("doExecute - command failed: " + query.command, x);
                result.setException(x);
            }
        }
        else
        // no command or CMD_QUERY_BY_KEYS
        {
            // Ordering has no effect on deletes or counts, so it is left out there.
            boolean ordered = ! query.forDelete && ! query.counting;
            ExternalCriteria ec = buildCriteria(query, ordered);
            DetachedCriteria dc = ec.getDelegate();

            // Stays -1 when the SQL delete throws, so the result then carries both the exception
            // and a count of -1.
            int count = -1;
            if (log.isDebugEnabled())
                log.debug("doExecute - criteria: "+ec);
            if (query.forDelete)
            {
                // True only when the system property is the string "true", ignoring case.
                // Otherwise the SQL delete path is used.
                if (Boolean.getBoolean("icontrol.gsm.data.objectDeleteMode"))
                    count = deleteObjects(dc);
                else
                {
                    try {
                        count = deleteSql(ec);
                    } catch (SQLException x) {
                        log.error("doExecute - SQL delete failed for " + ec, x);
                        result.setException(x);
                    }
                }
                result.setTotalCount(count);
            }
            else if (query.counting)
            {
                result.setTotalCount(queryCount(dc));
            }
            else
            {
                List list = query(dc, query.firstRow, query.maxRows);
                result.setResultList(list);
            }
        }
    }

    protected void executeCommand(String name) throws SQLException
    {
        HbDatabaseManager db = getDb(); // never null

        // Checked after getDb, so a missing manager still throws even when there is nothing to
        // run.
        if (name == null) return;
        db.executeNamedUpdateSQL(name);
    }


    /**
     * Counts all objects according to the specified query.
     *
     * @return unconstrained object count for the entity.
     */
    public int queryCount() {
        return queryCount(getExternalCriteria(null).getDelegate());
    }

    /**
     * Counts the objects according to the specified query.
     * @return unconstrained object count for the entity.
     */
    protected int queryCount(DetachedCriteria dc) {
        // Relies on the row-count projection returning an Integer. Any other numeric type fails
        // this cast.
        Integer value = (Integer) query(dc, true, 0, 0);
        return value;
    }

    /**
     * Retrieves objects according to the specified query criteria, without constraints.
     *
     * @param dc The given query.
     * @return List list
     */
    protected List query(DetachedCriteria dc)
    {   return (List)query(dc, false, 0, 0); }

    /**
     * Retrieves objects according to the specified query criteria and constraints.
     * @param dc The given query.
     * @param firstRow row number where to start
     * @param maxRows
     * @return List list of retrieved objects
     */
    protected List query(DetachedCriteria dc, int firstRow, int maxRows)
    {   return (List)query(dc, false, firstRow, maxRows); }

    /**
     *
     * @param dc The given query.
     * @param counting If true, only row count is retrieved.
     * @param firstRow row number where to start
     * @param maxRows
     * @return Object list of retrieved objects or row count
     */
    protected Object query(DetachedCriteria dc, boolean counting, int firstRow, int maxRows)
    {
        if (log.isDebugEnabled())
            log.debug("query - dc="+dc+", counting="+counting + ", " + firstRow +".."+maxRows);

        HbDatabaseManager db = getDb();

        // Active only with assertions enabled. A session left open here means the caller is
        // already inside a query.
        assert ! db.hasSession(); // detect recursive call


        Object result = null;

        try
        {
            // If anything throws before the commit, the commit is skipped but the session is still
            // closed in finally.
            db.beginTransaction();
            Criteria crit = db.asCriteria(dc);

            if (counting)
            {
                crit.setProjection(Projections.rowCount());
                result = crit.uniqueResult();
                // reset back to ordinary
                crit.setProjection(null);
                crit.setResultTransformer(Criteria.ROOT_ENTITY);
            }
            else
            {
                if (log.isDebugEnabled())
                    log.debug("query - list - limit: " + firstRow +", " + maxRows);
                // Both bounds at 0 means unpaged. If only firstRow is positive, maxRows 0 is still
                // passed to setMaxResults.
                if (firstRow > 0 || maxRows > 0)
                {
                    crit.setFirstResult(firstRow);
                    crit.setMaxResults(maxRows);
                }
                if (isVerbose())
                {
                    // The comment reaches the SQL only if Hibernate is configured to emit SQL
                    // comments.
                    StringBuffer buf = new StringBuffer(crit.toString())
                                                        .append(" #").append(firstRow).append(':').append(maxRows);
                    crit.setComment(buf.toString());
                }
                // list
                result = crit.list();
            }
            db.commitTransaction();
        }
        finally
        {
            db.closeSession();
        }
        return result;
    }

    /**
     * Deletes all eligible records from the table.
     * @param dc query
     * @return total count of deleted record
     */
    private int deleteObjects(DetachedCriteria dc)
    {
        // Entities are loaded in one transaction and deleted afterwards by deleteBatch, outside
        // that session. An empty match returns 0 without calling deleteBatch.
        HbDatabaseManager db = getDb();

        assert ! db.hasSession(); // detect recursive call

        int count = 0;
        List entries = null;
        try
        {
            db.beginTransaction();
            Criteria crit = db.asCriteria(dc);
            if (isVerbose())
                crit.setComment("For deletion: " + crit);
            entries = crit.list();
            db.commitTransaction();
        }
        finally
        {
            db.closeSession();
        }
        if (entries != null && !entries.isEmpty())
        {
            count = db.deleteBatch(entries);
        }
        return count;
    }

    /**
     * Accessor.
     * @return true if more detailed log must be printed
     */
    public static boolean isVerbose()
    {
       return Boolean.getBoolean("icontrol.gsm.db.verbose");
    }

    public int clean(Map specs) {
        // specs must not be null. Entries with a null key or value are logged and skipped, and so
        // are keys for which no cleanup query is built.
        int count = 0;
        Iterator iter = specs.keySet().iterator();
        while (iter.hasNext())
        {
            Object key = iter.next();
            Object value = specs.get(key);
            if (key != null && value != null) {
                BaseQuery q = buildCleanupQuery(key, value);
                if (log.isDebugEnabled())
                    log.debug("clean - " + key + "=" + value + ": " + q);
                if (q != null) {
                    QueryResult result = execute(q);
                    count += result.getTotalCount();
                    if (log.isInfoEnabled())
                        log.info("clean - deleted " + count + " entries.");
                }
            } else {
                log.error("clean - unexpected: " + key + "=" + value);
            }
        }
        return count;
    }

    /**
     * Returns the ID which is lower than IDs of most recent records.
     *
     * @param queryName hibernate named query
     * @param maxSize max table size after clean start
     * @return ID boundary (low IDs can be removed) or 0
     */
    protected int getIdLimit(String queryName, int maxSize)
    {
        // Counts the whole entity without any restriction. queryName is used only for the min/max
        // lookup.
        long count = queryCount();
        if (log.isDebugEnabled())
            log.debug("getIdLimit - " + queryName + "/" + maxSize + " remains: " + count);
        int cutoffID = 0;
        if (count > maxSize)
        {
            long entriesToDelete = count - maxSize;
            int[] array = getMinMaxIds(queryName);
            long min = array[0], max = array[1];
            // assuming that IDs are distributed evenly
            if (log.isInfoEnabled()) {
                log.info("getIdLimit - IDs range from " + min + " to " + max
                        + "; need to delete about " + entriesToDelete);
            }
            // Assumes IDs are spread evenly. Example: count 1000, maxSize 800, min 1, max 2000
            // gives 1 + 1999*200/1000 = 400. The product is computed in long to avoid int
            // overflow.
            cutoffID = (int) (min + ((max - min) * entriesToDelete) / count);
            // 0 means "no cutoff", which also covers the {0, 0} that getMinMaxIds returns on
            // failure.
            if (cutoffID < min || cutoffID < 1)
                cutoffID = 0;
        }
        return cutoffID;
    }

    /**
     * Retrieves the minimal and maximal record IDs.
     *
     * @return array array[0] is min id, array[1] is max id
     * @param queryName hibernate named query
     */
    private int[] getMinMaxIds(String queryName)
    {
    	HbDatabaseManager db = getDb();
        int[] result = new int[2];
        // Any failure, including a null row or null columns, is logged and not rethrown, leaving
        // zeros in every slot not yet filled.
        try {
            db.beginTransaction();
            Query query = db.getNamedQuery(queryName);
            // [Integer, Integer]
            Object[] row = (Object[]) query.uniqueResult();
            result[0] = (Integer) row[0];
            result[1] = (Integer) row[1];
            db.commitTransaction(); // just in case
        } catch (Exception x) {
            log.error("getMinMaxIds - failed", x);
        } finally {
            db.closeSession();
        }
        return result;
    }

    /**
     * A support option for direct SQL deletion (instead of Hibernate).
     *
     * @param ec
     * @return number of affected rows.
     */
    protected abstract int deleteSql(ExternalCriteria ec) throws SQLException;

    // inner class
    class MyRunnable implements Runnable
    {
        /**
         * Holds the outcome of one RAW_EVENT_SEARCH run on the worker thread.
         */
        private Object waitObject;
        private HbBaseDAO hbBaseDAO;
        private BaseQuery query;
        private List list;
        private boolean queryDone = false;
        private Throwable error = null;

        public MyRunnable(HbBaseDAO hbBaseDAO, BaseQuery query, Object waitObject)
        {
            this.hbBaseDAO = hbBaseDAO;
            this.query = query;
            this.waitObject = waitObject;
        }

        public void run()
        {
            try
            {
                // Only the DAO type is checked by the caller. A query that is not an EventQuery
                // fails this cast and is reported through error.
                list = ((HbEventDAO) hbBaseDAO).getSearchResults((EventQuery) query);
            } catch (Throwable e)
            {
                log.error("run: ", e);
                error = e;
            }
            // Set on failure as well, so the caller tells failure from timeout through getError.
            queryDone = true;
            synchronized (waitObject)
            {
                waitObject.notify();
            }
        }

        public List getList() { return list; }
        public boolean isQueryDone() { return queryDone; }
        public Throwable getError() { return error; }

    }

    private long getQueryTimeout() {
        long defaultValue = QUERY_TIMEOUT;
        // Milliseconds, defaulting to 30000. A value of 0 makes wait block until notified, and a
        // negative value makes wait throw IllegalArgumentException.
        long value = Long.getLong("icontrol.gsm.query.timeout", defaultValue);
        if (value != defaultValue)
            log.warn("getQueryTimeout - custom query timeout : " + value);
        return value;
    }

    /* define access to the waitObject */
    public final long QUERY_TIMEOUT = 30 * 1000;
    /**
     * One monitor per DAO instance. Each RAW_EVENT_SEARCH run waits on its own monitor instead.
     */
    private final Object waitObject = new Object();
}
