/*
 * Stores incidents through Hibernate, turns incoming alarms into incident records and applies
 * state changes to those records. triggerIncident puts each alarm through the status sequencer and
 * looks up open incidents whose source equals the alarm URI. It then creates an incident for a new
 * fault, or records acks, latch resets, resolved times and occurrence counts, and schedules or
 * cancels automatic clearing. Changes made through updateIncident lock the row, are checked in
 * applyNewValues, append a history entry and commit; the incident is then reloaded and passed to
 * registered IncidentListeners. Pending auto-clear tasks live per incident id in AutoClearManager
 * on a daemon timer, and that bookkeeping, updateIncident and triggerIncident all lock this DAO
 * instance. init must run after the database manager has started, and it starts a one-shot pass
 * that reconciles open incidents with current alarm states.
 */
package com.briberia.icontrol.gsm.data.dao.hibernate;

import com.briberia.common.util.EventListenerList;
import com.briberia.common.util.Util;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.data.BaseQuery;
import com.briberia.icontrol.gsm.data.DeviceInfo;
import com.briberia.icontrol.gsm.data.Event;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentHelper;
import com.briberia.icontrol.gsm.data.IncidentHistory;
import com.briberia.icontrol.gsm.data.IncidentListener;
import com.briberia.icontrol.gsm.data.IncidentQuery;
import com.briberia.icontrol.gsm.data.IncidentUpdate;
import com.briberia.icontrol.gsm.data.MetadataInterface;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.data.dao.AlarmUpdateSequencer;
import com.briberia.icontrol.gsm.data.dao.IncidentDAO;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.security.Principal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.FlushMode;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

/**
 * Mutual exclusion uses a single monitor, this instance: the synchronized update and trigger
 * methods and the auto-clear task map all lock it, so a timer-driven clear cannot interleave with
 * an alarm being processed on another thread.
 */
final class HbIncidentDAO extends HbBaseDAO implements IncidentDAO {

    private static final Logger log = Logger.getLogger(HbIncidentDAO.class);

    /**
     * Receives only alarms that count as a fault or a resolution, so state changes can be traced
     * apart from the general log.
     */
    private static final Logger logState = Logger.getLogger(HbIncidentDAO.class.getName() + ".state");
    /**
     * Used for resolved-time and auto-clear tracing, and for all logging in
     * updateResolvedTimeAndOccurencesInDB.
     */
    private static final Logger logRes = Logger.getLogger(HbIncidentDAO.class.getName() + ".resolution");

    /**
     * Milliseconds to wait after init before the startup reconciliation pass runs; read once at
     * class load, and startResolvedUpdateThread treats a negative value as 0.
     */
    private static final int STARTUP_RESOLVED_UPDATE_DELAY =
        Integer.getInteger("icontrol.gsm.incidentlog.startupResolvedUpdateDelay", 30000);

    /**
     * User name written into history entries the system creates itself, namely new incidents and
     * automatic clears.
     */
    private static final String USER_SYSTEM =
        System.getProperty("icontrol.gsm.incident.systemUserName", "iControl System");

    /**
     * Holds at most one pending auto-clear task per incident id.
     */
    private final AutoClearManager autoClearMgr = new AutoClearManager();

    /**
     * Its lifecycle follows this DAO: started in init and stopped in destroy.
     */
    private final AlarmUpdateSequencer statusSequencer = new AlarmUpdateSequencer();

    /**
     * Not final because destroy sets it to null.
     */
    private EventListenerList listeners = new EventListenerList();

    HbIncidentDAO(HbDatabaseManager db) {
        super(db);
    }

    @Override
    protected Class getEntityClass() {
        return Incident.class;
    }

    /**
     * The assertion requires a started database manager, because the startup timer queries open
     * incidents through it.
     */
    public void init() {
        statusSequencer.init();
        HbDatabaseManager db = getDb();
        assert db != null && db.isStarted();
        startResolvedUpdateThread();
    }

    /**
     * Clearing the database reference lets a still-pending startup task find no manager and skip
     * its pass.
     */
    public void destroy() {
        setDb(null);
        listeners = null;
        statusSequencer.destroy();
    }

    /**
     * Returns offset plus the configured autoClearDelay attribute, or null when that attribute is
     * missing, not positive or fails to load (a wrong type also ends here, as a
     * ClassCastException). Example: delay 60000 and offset 1000 give Date(61000).
     */
    protected Date getAutoClearDelay(long offset) {
        Long value = null;
        Date result = null;
        try {
            value = (Long)getAttribute("autoClearDelay");
        } catch (RuntimeException x) {
            log.error("getAutoClearDelay - failed", x);
        }
        if (value != null && value > 0L) {
            result = new Date(offset + value);
        }
        return result;
    }

    /**
     * A zero offset is enough here, since only whether a date comes back matters.
     */
    protected boolean isAutoClearEnabled() {
        return getAutoClearDelay(0L) != null;
    }

    /**
     * Forces the lazy associations to load so the incident can be used after the session closes;
     * callers must invoke it while their session is still open.
     */
    private static Incident initializeFully(Incident inc) {

        HbDatabaseManager.initializeEntity(inc);
        HbDatabaseManager.initializeEntity(inc.getDescriptors());
        HbDatabaseManager.initializeEntity(inc.getChildren());
        HbDatabaseManager.initializeEntity(inc.getHistories());
        HbDatabaseManager.initializeEntity(inc.getParent());
        HbDatabaseManager.initializeEntity(inc.getMetadata());

        if (log.isDebugEnabled()) {
            log.debug("initializeFully - result: " + Util.toString(inc));
        }

        return inc;
    }

    public void addIncidentListener(IncidentListener item) {
        listeners.add(IncidentListener.class, item);
    }

    public void removeIncidentListener(IncidentListener item) {
        listeners.remove(IncidentListener.class, item);
    }

    /**
     * The same IncidentUpdate object is passed to every registered IncidentListener in turn.
     */
    protected void fireIncidentUpdated(final IncidentUpdate data) {
        if (log.isDebugEnabled()) {
            log.debug("fireIncidentUpdated - notifying " + listeners);
        }
        listeners.fireEvent(IncidentListener.class, new EventListenerList.Callback() {
            public void invoke(EventListener listener) {
                ((IncidentListener)listener).incidentUpdated(data);
            }
        });
    }

    /**
     * Never returns null: a missing producer or a failed lookup both end in an
     * IllegalStateException.
     */
    protected AlarmProducer getAlarmProducer() {
        AlarmProducer result = null;
        try {
            result = (AlarmProducer)getAttribute("alarmProducer");
        } catch (RuntimeException x) {
            log.error("getAlarmProducer - failed", x);
        }
        if (result == null) {
            throw new IllegalStateException("alarm producer not found");
        }
        return result;
    }

    @Override
    protected BaseQuery buildCleanupQuery(Object specKey, Object specValue) {
        log.warn("buildCleanupQuery - no longer used");
        return null;
    }

    /**
     * Handles deletes, single-incident loads, event lookups, template renames and plain searches
     * through one entry point, picking the branch from the query fields.
     */
    public QueryResult execute(BaseQuery q) {

        HbDatabaseManager db = getDb();
        assert db != null;
        assert db.isStarted();

        IncidentQuery query = (IncidentQuery)q;
        QueryResult result = new QueryResult();
        if (log.isDebugEnabled()) {
            log.debug("execute - query: " + query);
        }

        try {

            // After a delete, listeners get an update whose customData is the delete query itself;
            // it carries neither history nor incident, so notifyUpdateListeners loads nothing.
            if (query.forDelete) {

                super.doExecute(query, result);

                IncidentUpdate udata = new IncidentUpdate();
                udata.customData = query;
                notifyUpdateListeners(udata);

            } else {

                // Branch order matters: an id wins over incidentId, which wins over the rename
                // command; a query with none of these is run as a normal search.
                if (query.id != null) {
                    result.setUniqueResult(getIncident(query.id, true));
                } else if (query.incidentId != null) {
                    Set set = getEventsForIncident(query, null);
                    result.setResultList(new ArrayList(set));

                } else if ("RENAME_TEMPLATE".equals(query.command)) {
                    // renameTemplate builds its own QueryResult, which replaces the empty one made
                    // above.
                    result = renameTemplate(query);
                } else {
                    super.doExecute(query, result);
                }
            }

        } catch (RuntimeException x) {
            // A RuntimeException is stored in the result rather than rethrown, so callers must
            // check the result's exception.
            log.error("execute - failed", x);
            result.setException(x);
        }

        if (log.isDebugEnabled()) {
            log.debug("execute - result: " + result.getTotalCount());
        }

        return result;
    }

    /**
     * The final condition is the include junction AND NOT the exclude junction; the NOT is added
     * only when an exclusion query is present and yields at least one criterion.
     */
    @Override
    protected ExternalCriteria buildCriteria(BaseQuery query, boolean ordered) {

        assert query instanceof IncidentQuery;
        
        //create two junction instances- one for including conditions and one for excluding conditions
        Junction junc = createJunction(query);
        Junction juncExcl = null;
        
        // The nested incidentQuery describes incidents to leave out of the result.
        if(((IncidentQuery)query).incidentQuery != null){
        	juncExcl = createJunctionExcl(((IncidentQuery)query).incidentQuery);
        }
                
    	//QUERY CONDITION EVALUATION: (include conditions) and not (exclude conditions)
        Junction juncAll = Restrictions.conjunction();
        // Wrapping both parts in a conjunction keeps the include junction as one term, whatever
        // kind of junction getJunction returns.
        juncAll.add(junc);
        if(juncExcl != null){
            juncAll.add(Restrictions.not(juncExcl));
        }
        
        ExternalCriteria ec = getExternalCriteria(null);
        ec.setJunction(juncAll);
        ec.applyDelegateData();
        return ec;
    }

    
    /**
     * Turns each non-null field of the IncidentQuery into a restriction on the junction; null
     * fields add nothing.
     */
    private Junction createJunction(BaseQuery query) {
    	
        IncidentQuery q = (IncidentQuery)query;

        Junction junc = getJunction(query);
        
        if (q.id != null) {
            junc.add(Restrictions.eq("id", q.id));
        }
        if (q.idSubset != null && !q.idSubset.isEmpty()) {
            junc.add(Restrictions.in("id", q.idSubset));
        }
        if (q.summary != null) {
            junc.add(Restrictions.ilike("summary", q.summary, MATCH_DEFAULT));
        }
        if (q.triggerURI != null) {
            junc.add(Restrictions.ilike("source", q.triggerURI, MATCH_DEFAULT));
        }
        if (q.escalations != null) {
            junc.add(Restrictions.ge("escalations", q.escalations));
        }
        if (q.occurences != null) {
            junc.add(Restrictions.ge("occurences", q.occurences));
        }
        
        // The four arrays run in parallel by index. For each timestamp, a null active flag adds no
        // condition; true adds a between range, with missing bounds defaulting to 1 and
        // Long.MAX_VALUE; false requires the value 0. Example: acked=false, cleared=true,
        // clearTimeMin=1000 give ackTime = 0 and clearTime between 1000 and Long.MAX_VALUE.
        String[] properties = {"startTime", "ackTime", "clearTime","resolvedTime"};
        Long[] mins = { q.startTimeMin, q.ackTimeMin, q.clearTimeMin,q.resolvedTimeMin };
        Long[] maxs = { q.startTimeMax, q.ackTimeMax, q.clearTimeMax,q.resolvedTimeMax };
        // startTime is always active, so every result has startTime of at least 1, or inside the
        // given bounds.
        Boolean[] actives = { Boolean.TRUE, q.acked, q.cleared,q.resolved };
        
        for (int i=0; i < properties.length; i++) {
            if (actives[i] != null) {
                if (actives[i]) {
                    Long a = mins[i];
                    Long z = maxs[i];
                    if (a == null) {
                        a = new Long(1);
                    }
                    if (z == null) {
                        z = new Long(Long.MAX_VALUE);
                    }
                    junc.add(Restrictions.between(properties[i], a, z));
                } else {
                    junc.add(Restrictions.eq(properties[i], new Long(0)));
                }
            }
        }
      
        // Matches incidents that lasted at least duration ms: cleared ones whose clear minus start
        // time reaches it, or uncleared ones (clearTime <= 0) that started at least duration ms
        // ago. Example: duration 60000 matches an open incident started 90 s ago but not one
        // cleared 30 s after it started.
        if (q.duration != null) {
            long now = System.currentTimeMillis();
            
            String strLHS = "{alias}.clearTime > 0 AND {alias}.clearTime - {alias}.startTime >= "+q.duration;
            Criterion lhs = Restrictions.sqlRestriction("("+strLHS+")");
            Criterion r1 = Restrictions.le("clearTime", new Long(0));
            Criterion r2 = Restrictions.le("startTime", new Long(now-q.duration));
            Criterion rhs = Restrictions.and(r1, r2);
            junc.add(Restrictions.or(lhs, rhs));
        }
        // Without subsIncluded, only top-level incidents with no parent are returned.
        if (!q.subsIncluded) {
            junc.add(Restrictions.isNull("parent"));
        }
        
        return junc;
    }
    
    /**
     * Returns null when the exclusion query yields no criterion, which tells buildCriteria to add
     * no NOT clause.
     */
    private Junction createJunctionExcl(BaseQuery query) {
    	IncidentQuery q = (IncidentQuery)query;
    	Junction junc = getJunction(query);
    	List listOfCriterion = getListOfCriterion(q);
    	for(int i=0; i< listOfCriterion.size(); i++){
    		junc.add((Criterion)listOfCriterion.get(i));
    	}
    	
    	return (listOfCriterion.size() == 0)? null: junc; 
    }
    
    /**
     * Builds the exclusion criteria from the same fields as createJunction, with these
     * differences: occurences and resolvedTime are not used, startTime is added only when a bound
     * is given, and the parent check applies when subsIncluded is true.
     */
    private List getListOfCriterion(IncidentQuery q){
        
    	List listOfCriterion = new LinkedList();
    	
    	if (q.id != null) {    		
    		listOfCriterion.add(Restrictions.eq("id", q.id));
        }
        if (q.idSubset != null && !q.idSubset.isEmpty()) {
        	listOfCriterion.add(Restrictions.in("id", q.idSubset));
        }
        if (q.summary != null) {
        	listOfCriterion.add(Restrictions.ilike("summary", q.summary, MATCH_DEFAULT));
        }
        if (q.triggerURI != null) {
        	listOfCriterion.add(Restrictions.ilike("source", q.triggerURI, MATCH_DEFAULT));
        }
        if (q.escalations != null) {
        	listOfCriterion.add(Restrictions.ge("escalations", q.escalations));
        }
        
        // startTime becomes active only when at least one of its bounds is set; otherwise the loop
        // skips it.
        Boolean startTime=null;
        if((q.startTimeMin != null)||(q.startTimeMax != null)){
        	startTime = new Boolean (true);
        } 
                
        String[] properties = {"startTime", "ackTime", "clearTime"};
        Long[] mins = { q.startTimeMin, q.ackTimeMin, q.clearTimeMin };
        Long[] maxs = { q.startTimeMax, q.ackTimeMax, q.clearTimeMax };
        Boolean[] actives = { startTime, q.acked, q.cleared };
        
        for (int i=0; i < properties.length; i++) {
        	if (actives[i] != null) {
        		if (actives[i]) {
        			Long a = mins[i];
        			Long z = maxs[i];
        			if (a == null) {
        				a = new Long(1);
	            	}
        			if (z == null) {
        				z = new Long(Long.MAX_VALUE);
        			}
        			listOfCriterion.add(Restrictions.between(properties[i], a, z));
        		} else {
        			listOfCriterion.add(Restrictions.eq(properties[i], new Long(0)));
        		}
        	}
        }
      	
    	if (q.duration != null) {
            long now = System.currentTimeMillis();
            
            String strLHS = "{alias}.clearTime > 0 AND {alias}.clearTime - {alias}.startTime >= "+q.duration;
            Criterion lhs = Restrictions.sqlRestriction("("+strLHS+")");
            Criterion r1 = Restrictions.le("clearTime", new Long(0));
           	Criterion r2 = Restrictions.le("startTime", new Long(now-q.duration));
            Criterion rhs = Restrictions.and(r1, r2);
            listOfCriterion.add(Restrictions.or(lhs, rhs));
    	}
        // Here, a true subsIncluded adds the top-level-only restriction to the set of excluded
        // rows.
        if (q.subsIncluded) {
        	listOfCriterion.add(Restrictions.isNull("parent"));
        }    
        return listOfCriterion;        	
     }
 	
    /**
     * Copies a history entry and stamps it with the current time, so the stored timestamp is the
     * moment the change is applied.
     */
    private static IncidentHistory createHistory(IncidentHistory his) {
        return createHistory(
            System.currentTimeMillis(),
            his.getAction(), his.getUser(), his.getComment(), his.getIncidentId()
        );
    }

    private static IncidentHistory createHistory(IncidentHistory his, long timestamp) {
        return createHistory(
            timestamp,
            his.getAction(), his.getUser(), his.getComment(), his.getIncidentId()
        );
    }

    /**
     * All history creation passes through here, so an entry without an incident id is rejected
     * with IllegalArgumentException.
     */
    private static IncidentHistory createHistory(long timestamp, int action, String user, String comment, Integer incId) {
        if (incId == null) {
            throw new IllegalArgumentException("null incident id");
        }
        return new IncidentHistory(timestamp, action, user, comment, incId);
    }

    /**
     * Convenience path for the alarm-driven ack and latch-reset handlers; it builds a history-only
     * update and passes a null param.
     */
    private Incident updateIncident(Integer id, int action, String user, String comment) {
        IncidentUpdate data = createUpdateData(id, action, user, comment);
        return updateIncident(data, null);
    }

    /**
     * The history is built without a timestamp, since applyNewValues stamps a copy when the change
     * is applied.
     */
    private IncidentUpdate createUpdateData(Integer id, int action, String user, String comment) {
        IncidentUpdate data = new IncidentUpdate();
        data.history = new IncidentHistory(action, user, comment, id);
        return data;
    }

    /**
     * Applies one action to one incident in a single transaction and returns the reloaded
     * incident, or null when the change was rejected. The caller must not hold an open session,
     * and data.history must carry the incident id and the action.
     */
    public synchronized Incident updateIncident(IncidentUpdate data, Object param) {

        HbDatabaseManager db = getDb();
        assert db != null;
        assert db.isStarted();
        assert !db.hasSession();
        assert data != null && data.history != null;

        boolean success = false;
        Incident result = null;

        Integer id = data.history.getIncidentId();
        int action = data.history.getAction();

        try {
            if (log.isDebugEnabled()) {
                log.debug("updateIncident - " + data.history + " - " + data.incident);
            }

            db.beginTransaction();

            // The UPGRADE lock holds the row until commit or rollback, so concurrent writers of
            // this incident wait instead of overwriting each other.
            Incident record = (Incident)db.get(Incident.class, id, LockMode.UPGRADE);
            if (log.isDebugEnabled()) {
                log.debug("updateIncident - record: " + record);
            }
            boolean valid = true;
            Object extra = null;

            // 50 = link children, 51 = unlink children
            if (50 == action) {
                // For action 50, a null result from prepareNewChildren means the adoption was
                // rejected, and the whole update is rolled back.
                extra = prepareNewChildren(record, (Collection)data.customData);
                valid = (extra != null);
            } else if (51 == action) {
                extra = prepareOldChildren(record, (Collection)data.customData);
            }

            // applyNewValues also returns false when no record exists for the id.
            if (valid) {
                valid = applyNewValues(record, data, extra);
            }

            // Only a valid change is saved and committed; anything else is rolled back and logged
            // as a warning.
            if (valid) {
                db.save(record, 21);
                db.commitTransaction();
                success = true;
            } else {
                db.rollbackTransaction();
                log.warn("updateIncident - invalid update ignored: action=" + action + ", record=" + record);
            }

        } finally {

            // The session is closed on every path, including when an exception propagates out of
            // the block.
            db.closeSession();
        }

        // Listeners are notified only after the commit and the session close, so the incident they
        // receive is reloaded committed state.
        if (success) {
            result = notifyUpdateListeners(data);
            // Passing -1 makes cancelPendingAutoClear drop any pending auto-clear for this
            // incident regardless of its timestamp, because a manual clear supersedes it.
            if (action == IncidentHistory.ACTION_CLEAR && result != null) {
                cancelPendingAutoClear(result, -1);
            }
        }

        return result;
    }

    /**
     * The id is taken from data.incident first and from the history otherwise; when one is found,
     * data.incident is replaced with a freshly loaded, fully initialized copy. It returns null
     * when no id is found or the record no longer exists.
     */
    private Incident notifyUpdateListeners(IncidentUpdate data) {

        Integer id = null;
        if (data.incident != null) {
            id = data.incident.getId();
        } else if (data.history != null && data.history.getIncidentId() != null) {
            id = data.history.getIncidentId();
        }

        if (id != null) {
            data.incident = getIncident(id,true);
        }

        fireIncidentUpdated(data);

        return data.incident;
    }

    /**
     * Runs each named bulk update with oldValue taken from triggerURI and newValue from the
     * example's source; only the first query's row count goes into the result.
     */
    private QueryResult renameTemplate(IncidentQuery data) {

        HbDatabaseManager db = getDb();
        assert !db.hasSession();

        QueryResult result = new QueryResult();

        String oldValue = data.triggerURI;

        Object newValue = data.example.getSource();

        try {
            db.beginTransaction();

            String[] names = {
                "Incident.renameTemplate.this",
            };

            for (int i=0; i < names.length; i++) {

                Query q = db.getNamedQuery(names[i]);
                q.setParameter("oldValue", oldValue);
                q.setParameter("newValue", newValue);
                int count = q.executeUpdate();
                if (i == 0) {
                    result.setTotalCount(count);
                }
            }

            db.commitTransaction();

        } catch (HibernateException x) {

            // On a HibernateException the result carries the exception and returns early; the
            // finally block still closes the session.
            log.warn("renameTemplate - update failed", x);

            result.setException(x);

            return result;

        } finally {

            db.closeSession();
        }

        return result;
    }

    /**
     * Loads and locks the incidents to be adopted, and returns null when
     * IncidentHelper.validateAdoption rejects the link; requires the session opened by
     * updateIncident.
     */
    private Collection prepareNewChildren(Incident inc, Collection ids) {

        HbDatabaseManager db = getDb();
        assert db != null;
        assert db.hasSession();

        assert ids != null;

        if (log.isDebugEnabled()) {
            log.debug("prepareNewChildren - " + inc + " - lock children: " + ids);
        }

        Query query = db.getNamedQuery("Incident.byIdList");
        query.setParameterList("idList", ids);

        // The lock targets the query alias "i", so the child rows stay locked until updateIncident
        // commits or rolls back.
        query.setLockMode("i", LockMode.UPGRADE);

        List children = query.list();

        boolean valid = IncidentHelper.validateAdoption(inc, children);

        if (!valid) {
            children = null;
        }

        return children;
    }

    //This method is used when children are to be unlinked.
    private Collection prepareOldChildren(Incident inc, Collection ids) {

        // No adoption check is made; ids that are not children of this incident are not selected,
        // so the result may be smaller than ids or empty.
        HbDatabaseManager db = getDb();
        assert db != null;
        assert db.hasSession();

        // only children of the passed parent are selected and locked
        Query query = db.getNamedQuery("Incident.byIdList.parent");
        query.setParameter("parent", inc.getId());
        query.setParameterList("idList", ids);

        query.setLockMode("i", LockMode.UPGRADE);

        List children = query.list();

        return children;
    }

    /**
     * Validates the requested action against the incident's current state, applies it, and on
     * success appends a freshly stamped history entry. A null incident or an unknown action
     * returns false.
     */
    private boolean applyNewValues(Incident inc, IncidentUpdate data, Object extra) {

        boolean valid = false;
        // Copying here gives the stored entry the time of application; on success that copy
        // replaces data.history, so listeners see the stored entry.
        IncidentHistory his = createHistory(data.history);
        int action = his.getAction();

        if (inc != null) {

            switch (action) {

                case IncidentHistory.ACTION_ACK:

                    // An ack is allowed only on an incident that is neither acked nor cleared.
                    valid = !inc.isAcked() && !inc.isCleared();
                    if (valid) {
                        inc.setAckTime(his.getTimestamp());
                    }
                    break;

                case IncidentHistory.ACTION_UNACK:

                    // Unack is the reverse check: it needs an acked incident that is still not
                    // cleared.
                    valid = inc.isAcked() && !inc.isCleared();
                    if (valid) {
                        inc.setAckTime(0);
                    }
                    break;

                case IncidentHistory.ACTION_CLEAR:
                case IncidentHistory.ACTION_CLEAR_AUTO:

                    // checkClearable also asks the alarm producer for the current alarm state, and
                    // an IllegalStateException from getAlarmProducer propagates out of this
                    // method.
                    valid = checkClearable(inc);
                    if (valid) {
                        inc.setClearTime(his.getTimestamp());
                        // The resolved time is filled only once, and only when the update carries
                        // an Alarm, as auto-clear updates do, that IncidentHelper reports as
                        // resolved; it uses the alarm's GSM timestamp.
                        if (inc.getResolvedTime() == 0L && (data.customData instanceof Alarm)) {
                            Alarm a = (Alarm)data.customData;
                            if (IncidentHelper.checkAlarmResolved(a)) {
                                if (logRes.isInfoEnabled()) {
                                    logRes.info("applyNewValues - " + inc + " set resolvedTime: " + a);
                                }
                                inc.setResolvedTime(a.getGSMTimestamp());
                            }
                        }
                    }
                    break;

                case IncidentHistory.ACTION_REOPEN:

                    // Reopening resets clearTime to 0, which the search code treats as not
                    // cleared.
                    valid = inc.isCleared();
                    if (valid) {
                        inc.setClearTime(0L);
                    }
                    break;

                case IncidentHistory.ACTION_ESCALATE:

                    // The bound keeps the counter from overflowing past Integer.MAX_VALUE.
                    valid = inc.getEscalations() < Integer.MAX_VALUE;
                    if (valid) {
                        inc.setEscalations(inc.getEscalations() + 1);
                    }
                    break;

                case IncidentHistory.ACTION_COMMENT:

                    valid = true;
                    break;

                case IncidentHistory.ACTION_RESOLUTION:

                    // The resolution text comes from the original history's comment, and the
                    // copied entry keeps that same comment.
                    inc.setResolution(data.history.getComment());
                    valid = true;
                    break;

                case IncidentHistory.ACTION_LINK:
                case IncidentHistory.ACTION_UNLINK:

                    // extra is the child list that updateIncident prepared for link or unlink
                    // actions.
                    assert (extra instanceof Collection);
                    valid = doUpdateLinks(inc, (Collection)extra, his);
                    break;

                default:

                    log.error("applyNewValues - unexpected action: " + action);
                    break;
            }
        }

        // A rejected change adds no history and leaves data.history unchanged.
        if (valid) {
            inc.addHistory(his);
            data.history = his;
        }

        return valid;
    }

    /**
     * Adds or removes the children on the parent, then gives every child its own history entry;
     * any action other than link or unlink returns false and changes nothing.
     */
    private boolean doUpdateLinks(Incident inc, Collection children, IncidentHistory his) {

        boolean valid = true;

        int subAction = IncidentHistory.ACTION_LINK_UP;

        switch (his.getAction()) {

            case IncidentHistory.ACTION_LINK:
                inc.addChildren(children);
                subAction = IncidentHistory.ACTION_LINK_UP;
                break;
            case IncidentHistory.ACTION_UNLINK:
                inc.removeChildren(children);
                subAction = IncidentHistory.ACTION_UNLINK_UP;
                break;
            default:
                log.error("doUpdateLinks - unexpected action: " + his.getAction());
                valid = false;
                break;
        }

        if (valid) {

            // Each child gets its own history copy, with the parent's timestamp and action 60
            // or 61.
            Iterator iter = children.iterator();
            while (iter.hasNext()) {
                Incident child = (Incident)iter.next();
                IncidentHistory subHis = createHistory(his.getTimestamp(), subAction,
                    his.getUser(), his.getComment(), child.getId());
                child.addHistory(subHis);
            }
        }

        return valid;
    }

    /**
     * Persists a new incident together with its creation history in one transaction, then notifies
     * listeners. The passed history's timestamp, action and incident id are overwritten here, and
     * extra is used only for logging.
     */
    public Incident createIncident(Incident inc, IncidentHistory his, Object extra) {

        HbDatabaseManager db = getDb();
        assert db != null;
        assert db.isStarted();

        boolean success = false;

        if (log.isDebugEnabled()) {
            log.debug("createIncident - " + inc  + " - " + his + " - " + extra);
        }

        try {

            // With manual flushing, nothing is written before commit, so the incident and its
            // history are flushed together.
            db.beginTransaction(FlushMode.MANUAL);

            // The incident is saved first so that it has an id before the history entry refers to
            // it.
            db.save(inc, 21);

            his.setTimestamp(inc.getStartTime());
            his.setAction(IncidentHistory.ACTION_CREATE);
            his.setIncidentId(inc.getId());

            db.save(his, 21);

            // The in-memory incident returned to the caller already holds its creation history.
            inc.addHistory(his);

            db.commitTransaction();

            success = true;

        } finally {

            db.closeSession();
        }

        // Listeners are notified only after a successful commit; an exception skips notification
        // and propagates.
        if (success) {
            IncidentUpdate data = new IncidentUpdate();
            data.history = his;
            notifyUpdateListeners(data);
        }

        return inc;
    }

    public Incident getIncident(Integer id) {
        return getIncident(id, true);
    }

    /**
     * Reads the incident in its own short transaction; with fully set, lazy data is loaded before
     * the finally block closes the session. Returns null when no row matches.
     */
    public Incident getIncident(Integer id, boolean fully) {

        HbDatabaseManager db = getDb();
        assert db != null;
        assert db.isStarted();
        assert !db.hasSession();

        Incident inc = null;

        try {
            db.beginTransaction();
            inc = (Incident)db.get(Incident.class, id);
            db.commitTransaction();
            // initializeFully runs after the commit but before closeSession, while the session
            // still exists.
            if (inc != null && fully) {
                initializeFully(inc);
            }
        } finally {
            db.closeSession();
        }

        return inc;
    }

    /**
     * Runs without a transaction; the LinkedHashSet keeps the query's row order and drops
     * duplicate entities.
     */
    private Set getOpenIncidents() {

        Set result = null;

        HbDatabaseManager db = getDb();
        assert !db.hasSession();

        try {
            db.openSession();

            Query q = db.getNamedQuery("Incident.open");
            List list = q.list();
            result = new LinkedHashSet(list);
        } finally {
            db.closeSession();
        }

        return result;
    }

    /**
     * With openOnly set, only incidents still open are matched.
     */
    private Set getBySource(String desc, boolean openOnly) {
        String name = openOnly ? "Incident.open.bySource" : "Incident.bySource";
        return getByDescriptor(name, desc);
    }

    /**
     * Binds desc as the "descriptor" parameter of the named query and returns the matches in query
     * order without duplicates.
     */
    private Set getByDescriptor(String queryName, String desc) {

        Set result = null;

        HbDatabaseManager db = getDb();
        assert !db.hasSession();

        try {
            db.openSession();
            Query q = db.getNamedQuery(queryName);
            q.setParameter("descriptor", desc);
            List list = q.list();

            result = new LinkedHashSet(list);
        } finally {
            db.closeSession();
        }

        return result;
    }

    /**
     * value is not used; events are always loaded together with their causes, limited to the
     * query's endTime.
     */
    public Set getEventsForIncident(IncidentQuery query, Object value) {
        return getEventsForIncident(query.incidentId, true, query.endTime);
    }

    /**
     * An endTime of 0 or less disables the time filter. Example: with endTime 1000, an event
     * stamped 1500 is dropped and one stamped 1000 is kept.
     */
    private Set getEventsForIncident(Integer id, boolean deep, long endTime) {

        if (log.isDebugEnabled()) {
            log.debug("getEventsForIncident - " + id + " - " + deep + " - " + endTime);
        }

        Set results = getEventsForIncident(id, deep);

        // iterate over a copy so that removing from results is safe
        if (endTime > 0) {

            Collection copies = new HashSet(results);

            Iterator iter = copies.iterator();
            while (iter.hasNext()) {
                Event e = (Event)iter.next();
                if (e.getTimestamp() > endTime) {
                    results.remove(e);
                }
            }
        }

        return results;
    }

    /**
     * @param id Incident id
     * @param deep true=include causes, false=roots only
     * @return Set of Event objects related to the above Incident
     */
    private Set getEventsForIncident(Integer id, boolean deep) {

        // Loads each trigger event of the incident in one session and, when deep, adds all of its
        // causes; the set removes duplicates shared by several triggers.
        if (log.isDebugEnabled()) {
            log.debug("getEventsForIncident - id=" + id + ", deep=" + deep);
        }

        HbDatabaseManager db = getDb();
        assert db != null;
        assert db.isStarted();
        assert !db.hasSession();

        Set results = new LinkedHashSet();

        try {

            db.openSession();

            // Requires the session opened just above, since getTriggerIdsForIncident asserts one
            // exists.
            Collection eventIds = getTriggerIdsForIncident(id);

            Iterator iter = eventIds.iterator();
            while (iter.hasNext()) {

                Serializable key = (Serializable)iter.next();

                Event e = (Event)db.get(Event.class, key);
                if (log.isDebugEnabled()) {
                    log.debug("getEventsForIncident - loaded: " + e);
                }

                // Ids whose event no longer exists are skipped.
                if (e != null) {
                    results.add(e);
                    if (deep) {
                        results.addAll(e.getAllCauses());
                    }
                }
            }

        } finally {

            db.closeSession();
        }

        return results;
    }

    /**
     * Binds the current time as "now"; the session must already be open.
     */
    private List getTriggerIdsForIncident(Object id) {

        HbDatabaseManager db = getDb();
        assert db != null;
        assert db.hasSession();

        Query q = db.getNamedQuery("Incident.eventIds");
        q.setParameter("id", id);
        q.setLong("now", System.currentTimeMillis());

        List results = q.list();

        return results;
    }

    /**
     * Public path; alarms coming in here always go through the status sequencer before being
     * processed.
     */
    public boolean triggerIncident(Alarm a, Object data, MetadataInterface metadataGetter) {
        return triggerIncident(a, data, metadataGetter, false);
    }

    /**
     * Returns true only when open incidents with the alarm's source already existed; creating a
     * new incident for a fault still returns false. Being synchronized and reentrant, it can call
     * itself for a reordered alarm on the same thread.
     */
    private synchronized boolean triggerIncident(Alarm a, Object data, MetadataInterface metadataGetter, boolean correction) {

        if (!IncidentHelper.validateTriggerRelevance(a)) {
            log.debug("triggerIncident - irrelevant trigger ignored: " + a);
            return false;
        }

        if (log.isDebugEnabled()) {
            log.debug("triggerIncident - correction=" + correction + " - " + a);
        }

        // Corrections skip preprocessing, so the recursive call from preprocessTrigger cannot loop
        // back into the sequencer.
        if (!correction) {
            a = preprocessTrigger(a, data, metadataGetter);
        }

        String uri = a.getDescriptor().getURI().toString();

        // Only incidents still open are matched, so an alarm for a source whose incidents are all
        // closed starts a new incident if it is a fault.
        Set incs = getBySource(uri, true);

        byte ackState = a.getAcknowledgementState();
        byte latchedState = a.getLatchedState();
        boolean found = incs != null && !incs.isEmpty();
        boolean isResolution = IncidentHelper.detectResolution(a);
        boolean isFault = IncidentHelper.detectFault(a);
        // An ack or latch reset counts only when the state is 10 and differs from the previous
        // one, so repeated reports of the same state do nothing.
        boolean isAck = ackState == 10 && ackState != a.getPreviousAcknowledgementState();
        boolean isLatchReset = latchedState == 10 && latchedState != a.getPreviousLatchedState();

        if (log.isDebugEnabled()) {
            log.debug("triggerIncident - resolution=" + isResolution
                + " - fault=" + isFault + " - ack=" + isAck
                + " - " + incs);
        }

        if ((isFault || isResolution) && logState.isDebugEnabled()) {
            logState.debug("triggerIncident - state-affecting alarm: " + a);
        }

        // The first matching kind wins: resolution, then fault, then ack, then latch reset.
        if (found) {

            if (isResolution) {
                processResolution(incs, a);
            } else if (isFault) {
                cancelPendingAutoClears(incs, a);
            } else if (isAck) {
                processAck(a, incs);
            } else if (isLatchReset) {
                processResetLatch(a, incs);
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("triggerIncident - nothing to do for " + incs);
                }
            }

            // Resolutions and faults both update the stored resolved time and occurrence count,
            // whichever branch ran above.
            if (isFault || isResolution) {
                updateResolvedTimeAndOccurences(a, incs, isResolution);
            }

        } else if (isFault) {
            // A fault with no open incident for its source creates a new incident.
            processFault(a, data, metadataGetter);
        } else {
            log.info("triggerIncident - no incident found - ignoring " + a);
        }

        return found;
    }

    /**
     * Asks the sequencer for the alarm to process. When the states of the returned alarm differ
     * (by !=) from those of the incoming one, the incoming alarm is first handled as a correction,
     * and the sequenced one is then returned for normal processing.
     */
    private Alarm preprocessTrigger(Alarm alarm, Object data, MetadataInterface metadataGetter) {

        Alarm lastAlarm = statusSequencer.applyStatus(alarm);
        boolean reordered = lastAlarm.getCurrentStates() != alarm.getCurrentStates();

        if (reordered) {
            if (log.isInfoEnabled()) {
                log.info("preprocessTrigger - reordered: " + lastAlarm);
            }
            // This nested call is a correction, so it runs the handlers directly without going
            // back through the sequencer.
            triggerIncident(alarm, data, metadataGetter, true);
        }

        return lastAlarm;
    }

    /**
     * A resolution passes the alarm's GSM timestamp and a fault passes 0; each non-null incident
     * is then updated in its own transaction.
     */
    private void updateResolvedTimeAndOccurences(Alarm a, Set incs, boolean isResolution) {

        if (log.isDebugEnabled()) {
            log.debug("updateResolvedTime - " + a + " - " + incs);
        }

        long resolvedTime = isResolution ? a.getGSMTimestamp() : 0L;

        Iterator iter = incs.iterator();
        while (iter.hasNext()) {
            Incident inc = (Incident)iter.next();
            if (inc == null) {
                log.warn("updateResolvedTime - null incident found");
                continue;
            }

            // write resolved time to DB
            updateResolvedTimeAndOccurencesInDB(resolvedTime, inc.getId());
        }
    }

    /**
     * Locks the incident row and sets resolvedTime. A 0 value marks a fault, which also raises the
     * occurrence count. A positive value is written only while no resolved time is stored.
     * Example: stored 0 and new 1700 store 1700; stored 1700 and new 1800 change nothing; new 0
     * raises occurrences 3 to 4 and resets resolvedTime to 0.
     */
    private void updateResolvedTimeAndOccurencesInDB(long resolvedTime, Integer incidentId) {

        Logger log = logRes;

        HbDatabaseManager db = getDb();
        assert db != null;
        assert db.isStarted();
        assert !db.hasSession();

        IncidentUpdate data = null;

        try {

            db.beginTransaction();

            Incident record = (Incident)db.get(Incident.class, incidentId, LockMode.UPGRADE);
            if (log.isDebugEnabled()) {
                log.debug("updateResolvedTimeAndOccurencesInDB - original: " + record);
            }

            boolean isResolution = false;
            boolean isFault = false;
            boolean needUpdate = false;
            if (record != null) {
                long oldResolvedTime = record.getResolvedTime();
                // A later resolution never overwrites an earlier resolved time; only a fault
                // resets it.
                isResolution = (oldResolvedTime == 0) && (resolvedTime > 0);
                isFault = (resolvedTime == 0);
                needUpdate = isResolution || isFault;
            }

            if (needUpdate) {

                if (isFault) {
                    Integer occurences = record.getOccurences();
                    occurences += 1;
                    record.setOccurences(occurences);
                }

                record.setResolvedTime(resolvedTime);

                db.save(record, 21);
                db.commitTransaction();

                data = new IncidentUpdate();
                data.incident = record;

                if (log.isDebugEnabled()) {
                    log.debug("updateResolvedTimeAndOccurencesInDB - updated: " + record);
                }

            } else {
                // Both the missing-record and the no-change cases roll back, which releases the
                // row lock.
                if (record == null) {
                    log.warn("updateResolvedTimeAndOccurencesInDB - record not found: " + incidentId);
                } else {
                    log.info("updateResolvedTimeAndOccurencesInDB - update not needed: " + incidentId);
                }
                db.rollbackTransaction();
            }

        } finally {

            db.closeSession();
        }

        // Listeners hear only about committed changes, after the session is closed.
        if (data != null) {
            notifyUpdateListeners(data);
        }
    }

    /**
     * Each open incident of the source that is not yet cleared gets an update with action 20,
     * attributed to the alarm's principal, or to a null user when there is none.
     */
    private void processResetLatch(Alarm a, Set incs) {

        if (log.isDebugEnabled()) {
            log.debug("processResetLatch - " + a);
        }

        Iterator iter = incs.iterator();
        while (iter.hasNext()) {

            Incident inc = (Incident)iter.next();
            if (inc == null) {
                log.warn("processResetLatch - null incident found");
                continue;
            }

            if (inc.isCleared()) {
                if (log.isDebugEnabled()) {
                    log.debug("processResetLatch - already CLEAR'ed: " + inc);
                }
            } else {
                Principal principal = a.getPrincipal();
                String user = (principal == null) ? null : principal.toString();
                // updateIncident checks the transition itself again under a row lock, so the
                // isCleared test above only avoids needless calls.
                updateIncident(inc.getId(), 20, user, null);
            }
        }
    }

    /**
     * Sends an update with action 10 to each matching incident not yet acked, attributed to the
     * alarm's principal when present.
     */
    private void processAck(Alarm a, Set incs) {

        if (log.isDebugEnabled()) {
            log.debug("processAck - " + a);
        }

        Iterator iter = incs.iterator();
        while (iter.hasNext()) {

            Incident inc = (Incident)iter.next();
            if (inc == null) {
                log.warn("processAck - null incident found");
                continue;
            }

            if (inc.isAcked()) {
                if (log.isDebugEnabled()) {
                    log.debug("processAck - already ACK'ed: " + inc);
                }
            } else {
                Principal principal = a.getPrincipal();
                String user = (principal == null) ? null : principal.toString();
                updateIncident(inc.getId(), 10, user, null);
            }
        }
    }

    /**
     * Builds a new incident from the faulting alarm: the start time is the earliest timestamp
     * among the alarm and all of its root causes, the source is the alarm URI, occurrences start
     * at 1, and the descriptor set holds the source.
     */
    private Incident processFault(Alarm a, Object data, MetadataInterface metadataGetter) {

        if (log.isDebugEnabled()) {
            log.debug("processFault - " + a + " - " + data);
        }

        AlarmDescriptor desc = a.getDescriptor();
        // Uses the recursive cause set, so a cause that fired before the alarm itself moves the
        // start time earlier.
        long timestamp = getMinimumTimestamp(a);
        String summary = getSummary(desc, metadataGetter);
        String source = desc.getURI().toString();
        String user = USER_SYSTEM;
        String comment = "";

        Set<String> descs = new HashSet<String>();
        descs.add(source);

        Incident inc = new Incident(timestamp, summary, source);
        inc.setOccurences(1);
        inc.setDescriptors(descs);

        // createIncident fills in the history's timestamp, action and incident id.
        IncidentHistory his = new IncidentHistory();
        his.setUser(user);
        his.setComment(comment);

        return createIncident(inc, his, data);
    }

    //builds the summary from the metadata of the alarm
    private String getSummary(AlarmDescriptor desc, MetadataInterface metadataGetter) {

        // The summary is the optional device prefix followed by the descriptor text. Setting the
        // system property metadataSummaryDisabled to true drops the prefix; keepInversePrefix
        // keeps the configured transientNamePrefix at the start of the name.
        StringBuilder buf = new StringBuilder();

        if (!Boolean.getBoolean("icontrol.gsm.incident.metadataSummaryDisabled")) {
            DeviceInfo deviceInfo = metadataGetter.getMetadataFromAlarmDescriptor(desc);
            if (deviceInfo != null) {
                String prefix = getMetadataSummaryPrefix(deviceInfo);
                buf.append(prefix);
            }
        }

        String name = ObjectUtils.toString(desc);

        // The prefix is removed only when the transientNamePrefix attribute is a String and the
        // name starts with it.
        if (!Boolean.getBoolean("icontrol.gsm.incident.keepInversePrefix")) {
            Object attr = getAttribute("transientNamePrefix");
            if (attr instanceof String) {
                name = StringUtils.removeStart(name, attr.toString());
            }
        }

        buf.append(name);

        return buf.toString();
    }

    /**
     * Joins source and label with " - " and always ends with a separator when either is present,
     * so the name can follow directly. Examples: source A and label B give "A - B - "; only B
     * gives "B - "; only A gives "A - "; neither gives "".
     */
    private String getMetadataSummaryPrefix(DeviceInfo deviceInfo) {

        StringBuilder buffer = new StringBuilder();

        if (deviceInfo != null) {

            if (deviceInfo.getSource() != null) {
                buffer.append(deviceInfo.getSource());
            }

            if (deviceInfo.getLabel() != null) {

                if (buffer.length() > 0) {
                    buffer.append(" - ");
                }

                buffer.append(deviceInfo.getLabel());

                if (buffer.length() > 0) {
                    buffer.append(" - ");
                }

            } else if (buffer.length() > 0) {
                buffer.append(" - ");
            }
        }  

        return buffer.toString();
    }


    /**
     * The auto-clear time is computed once from the current time, and every matching incident is
     * scheduled at that time; when auto-clear is disabled nothing is scheduled.
     */
    private void processResolution(Set incs, Alarm a) {

        if (logRes.isDebugEnabled()) {
            logRes.debug("processResolution - " + a + " - " + incs);
        }

        // A null result means auto-clearing is disabled.
        Date time = getAutoClearDelay(System.currentTimeMillis());

        if (time != null) {

            Iterator iter = incs.iterator();
            while (iter.hasNext()) {
                Incident inc = (Incident)iter.next();
                scheduleAutoClear(inc.getId(), a, time);
            }
        }
    }

    /**
     * Uses the fault's own timestamp, so an out-of-date fault cannot cancel a clear scheduled by a
     * newer resolution.
     */
    private void cancelPendingAutoClears(Set incs, Alarm a) {

        if (logRes.isDebugEnabled()) {
            logRes.debug("cancelPendingAutoClears - " + a + " - " + incs);
        }

        long newAlarmTime = a.getTimestamp();

        Iterator iter = incs.iterator();
        while (iter.hasNext()) {
            Incident inc = (Incident)iter.next();
            cancelPendingAutoClear(inc, newAlarmTime);
        }
    }

    /**
     * Cancels the pending task when the new alarm is newer than the alarm that scheduled it, or
     * when newAlarmTime is negative. Example: task alarm at 5000; a fault stamped 4000 keeps it
     * and one stamped 6000 cancels it.
     */
    private void cancelPendingAutoClear(Incident inc, long newAlarmTime) {

        Integer id = inc.getId();
        AutoClearingTask task = autoClearMgr.getTask(id);

        if (task != null) {

            long taskTime = task.alarm.getTimestamp();

            if (newAlarmTime > taskTime || newAlarmTime < 0) {
                autoClearMgr.cancelTask(id);
            }
        }
    }

    /**
     * The set always contains the alarm itself, so there is at least one timestamp to compare.
     */
    private static long getMinimumTimestamp(Alarm a) {
        return IncidentHelper.getMinimumTimestamp(getAllCauses(a));
    }

    /**
     * Walks root causes recursively; the HashSet merges causes shared by several branches.
     */
    private static Set getAllCauses(Alarm a) {

        Set results = new HashSet();
        results.add(a);

        Alarm[] causes = a.getRootCauses();

        if (causes != null) {
            for (int i=0; i < causes.length; i++) {
                Set subs = getAllCauses(causes[i]);
                results.addAll(subs);
            }
        }

        return results;
    }

    /**
     * Returns null when the incident's source is not a valid URI, when the producer call fails
     * remotely, or when no alarm exists; each case is logged.
     */
    private Alarm getAlarmCurrentStatus(Incident inc) {

        String uri = inc.getSource().toString();

        AlarmDescriptor desc = null;
        try {
            desc = new AlarmDescriptorImpl(uri);
        } catch (URISyntaxException x) {
            log.error("getAlarmCurrentStatus - illegal descriptor: " + uri, x);
            return null;
        }

        Alarm a = null;
        try {
            a = getAlarmCurrentStatus(desc);
            if (a == null) {
                log.warn("getAlarmCurrentStatus - alarm not found: " + desc);
            }
        } catch (RemoteException x) {
            log.error("getAlarmCurrentStatus - failed to get alarm state", x);
        }

        return a;
    }

    /**
     * getAlarmProducer throws IllegalStateException when no producer is configured, and this
     * method does not catch it.
     */
    private Alarm getAlarmCurrentStatus(AlarmDescriptor desc) throws RemoteException {

        AlarmProducer delegate = getAlarmProducer();

        return IncidentHelper.getAlarm(delegate, desc);
    }

    /**
     * An already-cleared incident is never clearable. Otherwise it is clearable when the producer
     * no longer has an alarm for the source, or when IncidentHelper reports the current alarm
     * clearable. A bad URI or a remote failure yields false.
     */
    private boolean checkClearable(Incident inc) {

        if (inc == null) {
            throw new IllegalArgumentException("incident is null");
        }

        if (inc.isCleared()) {
            if (log.isInfoEnabled()) {
                log.info("checkClearable - already cleared: " + inc);
            }
            return false;
        }

        String uri = inc.getSource().toString();

        boolean result = false;

        try {
            AlarmDescriptor desc = new AlarmDescriptorImpl(uri);

            AlarmProducer producer = getAlarmProducer();
            Alarm a = IncidentHelper.getAlarm(producer, desc);
            // A missing alarm counts as clearable, so incidents whose alarm is gone can still be
            // closed.
            result = (a == null) || IncidentHelper.checkAlarmClearable(a);
            if (!result) {
                log.warn("checkClearable - unresolved state: " + a);
            }

        } catch (URISyntaxException x) {
            log.error("checkClearable - failed to create descriptor", x);
        } catch (RemoteException x) {
            log.error("checkClearable - failed to determine current state", x);
        }

        if (log.isDebugEnabled()) {
            log.debug("checkClearable - result: " + result);
        }

        return result;
    }

    /**
     * Used by the auto-clear task; any exception, including a missing producer, is logged and
     * yields false, so the timer task skips the clear.
     */
    private boolean checkClearable(AlarmDescriptor desc) {
        Alarm status;
        boolean ok = false;
        try {
            status = getAlarmCurrentStatus(desc);
            ok = IncidentHelper.checkAlarmClearable(status);
            if (!ok && log.isInfoEnabled()) {
                log.info("checkClearable - not clearable: " + status);
            }
        } catch (Exception x) {
            log.error("checkClearable - status check failed: " + desc, x);
        }
        return ok;
    }

    /**
     * Executes a prepared DELETE whose parameter values come from the same criteria as its WHERE
     * clause.
     */
    @Override
    protected int deleteSql(ExternalCriteria ec) throws SQLException {

        HbDatabaseManager db = getDb();
        String sql = asSQLDelete(ec, this.getEntityClass());
        Object[] values = db.getParamValues(ec, this.getEntityClass());

        return db.executePreparedStatement(sql, values);
    }

    /**
     * Builds a DELETE statement for the entity's table, restricted by the criteria.
     */
    private String asSQLDelete(ExternalCriteria ec, Class entityClass) {
        
        // When the criteria yield no WHERE text, the statement has no WHERE clause and covers
        // every row of the table.
        HbDatabaseManager db = getDb();
        String table = db.getTableNameForEntity(entityClass);
        String sql = "DELETE FROM " + table;
        String where = db.asSQLWhere(ec, entityClass);
        if (where != null && where.length() > 0) {
            sql += " WHERE " + where;
        }
        return sql;
    }

    /**
     * Schedules one reconciliation run after the startup delay on a separately created timer; this
     * Timer is not a daemon.
     */
    private void startResolvedUpdateThread() {

        HbDatabaseManager db = getDb();
        assert db != null && db.isStarted();

        int delay = STARTUP_RESOLVED_UPDATE_DELAY;
        // Timer.schedule rejects a negative delay, so it is clamped to 0.
        if (delay < 0) {
            delay = 0;
        }

        if (log.isDebugEnabled()) {
            log.debug("startResolvedUpdateThread - " + delay + "ms");
        }

        // The task checks for a database manager first, so a DAO destroyed before the delay
        // expires does no work.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                HbDatabaseManager db = getDbMgr();
                if (db == null) {
                    if (log.isInfoEnabled()) {
                        log.info("startResolvedUpdateThread.run - DAO is obsolete");
                    }
                } else {
                    scheduleResolvedIncidents();
                }
            }
        };

        Timer timer = new Timer("Incident batch auto-clear timer");
        timer.schedule(task, delay);
    }

    /**
     * For every open incident, reads the current alarm state: a resolved alarm stores its
     * timestamp as resolved time, a faulted one raises the occurrence count, and resolved
     * incidents get an auto-clear when enabled.
     */
    private void scheduleResolvedIncidents() {

        log.debug("scheduleResolvedIncidents");

        // Read once before the loop, so the setting is taken at the start of the pass.
        boolean autoClearEnabled = isAutoClearEnabled();

        Set results = getOpenIncidents();
        if (results == null) {
            return;
        }

        Iterator iter = results.iterator();
        while (iter.hasNext()) {

            Incident inc = (Incident)iter.next();

            // Incidents whose alarm cannot be read are skipped.
            Alarm a = getAlarmCurrentStatus(inc);
            if (a == null) {
                continue;
            }

            boolean isResolved = IncidentHelper.checkAlarmResolved(a);
            boolean isFaulted = IncidentHelper.checkAlarmFaulted(a);

            // Failures are caught per incident, so one bad record does not stop the pass.
            if (isResolved || isFaulted) {
                try {
                    long resolvedTime = isResolved ? a.getTimestamp() : 0L;
                    updateResolvedTimeAndOccurencesInDB(resolvedTime, inc.getId());
                } catch (Exception x) {
                    log.error("scheduleResolvedIncidents - update failed", x);
                }
            }

            // The clear time counts from the alarm's timestamp, not from now; when that time is
            // already past, java.util.Timer runs the task right away.
            if (isResolved && autoClearEnabled) {

                Date time = getAutoClearDelay(a.getTimestamp());

                if (log.isDebugEnabled()) {
                    log.debug("scheduleResolvedIncidents - scheduling: " + inc + " at "+ time);
                }

                scheduleAutoClear(inc.getId(), a, time);
            }
        }
    }

    /**
     * A null time only logs a warning inside scheduleTask.
     */
    private void scheduleAutoClear(Integer id, Alarm a, Date time) {
        autoClearMgr.scheduleTask(id, a, time);
    }

    /**
     * Keeps at most one pending auto-clear per incident; map changes lock the outer DAO, the same
     * monitor as the synchronized update methods.
     */
    private class AutoClearManager {

        private final Logger log = Logger.getLogger(AutoClearManager.class);

        /**
         * Maps incident id to its pending task; execute removes an entry before running, and
         * cancelTask removes it as well.
         */
        private final Map<Integer,AutoClearingTask> taskMap = new HashMap<Integer,AutoClearingTask>();

        /**
         * A daemon timer, so pending auto-clears do not keep the JVM alive.
         */
        private final Timer myTimer = new Timer("Incident auto-clear timer", true);

        AutoClearManager() {}

        /**
         * Replaces any earlier task for the same incident. A new TimerTask is made on every call
         * because a task can be scheduled on a Timer only once.
         */
        public void scheduleTask(Integer id, Alarm a, Date time) {
            if (time != null) {
                AutoClearingTask task = new AutoClearingTask(id, a);
                // Cancel, schedule and register happen under one lock, so no other thread sees the
                // id without a task or with two tasks.
                synchronized (HbIncidentDAO.this) {
                    cancelTask(id);
                    myTimer.schedule(task, time);
                    setTask(id, task);
                }
                if (log.isDebugEnabled()) {
                    log.debug("scheduleTask - [" + time + "] : " + task);
                }
            } else {
                log.warn("scheduleTask - time is null (auto-clearing disabled)");
            }
        }

        /**
         * A task that is already running or has finished is only removed from the map.
         */
        public void cancelTask(Integer id) {
            AutoClearingTask task = removeTask(id);
            if (task != null) {
                task.cancel();
                if (log.isInfoEnabled()) {
                    log.info("cancelTask - " + task);
                }
            }
        }

        /**
         * Reads the map without taking the DAO lock.
         */
        public AutoClearingTask getTask(Integer id) {
            return taskMap.get(id);
        }

        private void setTask(Integer id, AutoClearingTask task) {
            synchronized (HbIncidentDAO.this) {
                taskMap.put(id, task);
            }
        }

        /**
         * Returns the removed task, or null when none was pending for the id.
         */
        private AutoClearingTask removeTask(Integer id) {

            AutoClearingTask task;

            synchronized (HbIncidentDAO.this) {
                task = taskMap.remove(id);
            }

            return task;
        }
    }

    /**
     * One scheduled clear for one incident, keeping the alarm that caused it so the clear can
     * record its resolved time.
     */
    private class AutoClearingTask extends TimerTask {

        private final Logger log = Logger.getLogger(AutoClearingTask.class);

        private final Integer id;
        private final Alarm alarm;

        /**
         * Both arguments are required; null values throw IllegalArgumentException.
         */
        public AutoClearingTask(Integer id, Alarm a) {
            if (id == null) {
                throw new IllegalArgumentException("id is null");
            }
            if (a == null) {
                throw new IllegalArgumentException("alarm is null");
            }
            this.id = id;
            this.alarm = a;
        }

        /**
         * Catches every Throwable, because an exception escaping a TimerTask ends the Timer's
         * thread and cancels the other pending clears.
         */
        @Override
        public void run() {
            try {
                execute();
            } catch (Throwable x) {
                log.warn("run - failed: " + this, x);
            }
        }

        /**
         * Holds the DAO lock for the whole check and clear, so no alarm is processed between the
         * clearability check and the update.
         */
        public void execute() {
            synchronized (HbIncidentDAO.this) {
                if (log.isDebugEnabled()) {
                    log.debug("execute - " + this);
                }
                // The task removes its own entry first, so a later fault no longer finds and
                // cancels it.
                autoClearMgr.removeTask(id);
                try {
                    // Rechecks the current alarm state at run time, since it may have changed
                    // after the task was scheduled.
                    if (checkClearable(alarm.getDescriptor())) {
                        doAutoClear();
                    }
                } catch (Exception x) {
                    log.error("execute - failed: " + this, x);
                }
            }
        }

        /**
         * Sends the clear through updateIncident, which again checks that the incident can be
         * cleared, under a row lock.
         */
        private void doAutoClear() {

            if (log.isDebugEnabled()) {
                log.debug("doAutoClear - incident " + id);
            }

            // Action 22 is sent with the system user and a fixed comment; the update carries no
            // incident, so its id comes from the history.
            IncidentUpdate data = createUpdateData(id,
                22, USER_SYSTEM, "Automatic clearing.");
            // Attaching the alarm lets applyNewValues record the resolved time if none is stored
            // yet.
            data.customData = this.alarm;

            updateIncident(data, null);
        }

        @Override
        public String toString() {
            return id + "[" + alarm + "]";
        }
    }
   
}
