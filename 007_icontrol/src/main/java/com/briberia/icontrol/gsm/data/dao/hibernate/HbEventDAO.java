/*
 * Stores, loads, searches and deletes alarm events through Hibernate. execute sends a query to one
 * of three paths: a full load of one event by id, a named query for the last occurrences of
 * incidents, or the superclass doExecute path. buildCriteria supplies that path's criteria, built
 * from getBasicCriterionList and createOpModeJunction plus metadata criteria from the
 * HbMetaDataDAO. getSearchResults builds raw SQL text from the same query fields and runs it over
 * several partition tables. createEvent turns an alarm and its root causes into Event entities and
 * saves them in one manual-flush transaction.
 */
package com.briberia.icontrol.gsm.data.dao.hibernate;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.data.BaseQuery;
import com.briberia.icontrol.gsm.data.Event;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.data.MetaDataQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.data.dao.BaseDAOImpl;
import com.briberia.icontrol.gsm.data.dao.EventDAO;
import com.briberia.icontrol.gsm.data.dao.MetaDataDAO;

import java.io.Serializable;
import java.security.Principal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrBuilder;
import org.apache.commons.lang.text.StrSubstitutor;
import org.apache.log4j.Logger;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Hibernate based EventDAO.
 */
final class HbEventDAO extends HbBaseDAO implements EventDAO {

	// ======
	// FIELDS
	// ======

	private static final Logger log = Logger.getLogger(HbEventDAO.class);

	/**
	 * Maximum length of text strings.
	 */
	private static final int MAXIMUM_TEXT_LENGTH = 254;

    /**
     * Default list of event table names in database (string in format 'event_a, event_1, event_2, event_3, event_4, event_5')
     */
    private static final String TABLE_NAMES = "event_a, event_1, event_2, event_3, event_4, event_5";

    /**
     * Metadata DAO that builds the device metadata criteria joined into event searches, names the
     * device info table for the SQL delete, and is returned by getMetaDataDAO.
     */
    private HbMetaDataDAO mdao;

	// ============
	// CONSTRUCTORS
	// ============

	HbEventDAO(HbDatabaseManager db, HbMetaDataDAO mdao) {
		super(db);
        this.mdao = mdao;
	}

	// ===============
	// PUBLIC  METHODS
	// ===============

	/**
	 * Returns <code>Event.class</code>
	 * @return <code>Event.class</code>
	 */
	@Override
	protected Class getEntityClass() {
		// Beyond the superclass use, deleteSql and asSQLDelete pass this class to the database
		// manager to resolve the event table name and the parameter values.
		return Event.class;
	}

	/**
	 * Executes the given event query.
	 */
	public QueryResult execute(BaseQuery q) {

		// The cast sits outside the try block, so a non-EventQuery argument throws
		// ClassCastException to the caller instead of being stored in the result.
		EventQuery query = (EventQuery)q;
		QueryResult result = new QueryResult();
		if (log.isDebugEnabled()) log.debug("execute - query: " + query);

		try {
			// An id short-circuits to a full load of that single event, unless the query is meant
			// for deletion; then it falls through to the superclass path, where the id becomes a
			// criterion from getBasicCriterionList.
			if (query.id != null && !query.forDelete) {
				result.setUniqueResult(getEvent(query.id, true));
			} else if ( query.command!=null && query.command.equals("INCIDENT_LAST_OCCURENCES") ) {
				// The incident query binds subAlarms and maxTimestamp, so both must be set for
				// this command.
				List list = getLastOccurencesIncident(query);
				result.setResultList(list);
			} else {
				super.doExecute(query, result);
			}
		} catch (Exception x) {
			// Failures are logged and stored in the result, so callers must check the result for
			// an exception instead of expecting one to be thrown.
			log.error("execute - failed: " + q, x);
			result.setException(x);
		}

		if (log.isDebugEnabled()) log.debug("execute - result: " + result);
		return result;
	}

    /**
     * @param q the query
     * @return a list of search results
     */
    public List getSearchResults(EventQuery q){
        HbDatabaseManager db = getDb();
        // Opens and closes its own session, so it must not be called while a session is already
        // open on this manager.
        assert !db.hasSession();
        List resultList = new ArrayList();
        try {
            db.openSession();

            String aliasEvent = "e_";
            // A maxRows below 1 means no caller limit. 10000 is then only the SQL LIMIT budget
            // across tables, and the early return below never fires.
            int limit = (q.maxRows < 1) ? 10000 :  q.maxRows;

            ArrayList conds = new ArrayList();
            HashMap map = new HashMap();

            // These map entries fill ${...} placeholders in the Event.search named query text
            // through StrSubstitutor. A firstRow of 0 or less leaves the offset placeholder empty.
            // Missing timestamp bounds become 0 and the current time.
            String offset = (q.firstRow > 0) ? ("OFFSET " + new Integer(q.firstRow)) : "";
            map.put("row_offset", offset);
            map.put("timestampMin", toTimeMin(q.minTimestamp));
            map.put("timestampMax", toTimeMax(q.maxTimestamp));
            
            // text searches
            String [] sENames = EventQuery.TEXT_ATTRIBUTES;
            String [] sEValues = q.getTextAttributeValues();
            for (int i=0; i<sEValues.length; i++) {
                if (sEValues[i] != null) {
                    // Values go into the SQL as quoted literals from toLike, which doubles single
                    // quotes. ILIKE matches the value case-insensitively as a pattern, with no
                    // wildcards added.
                    conds.add(toAliasProperty(aliasEvent, sENames[i]) + " ILIKE " + toLike(sEValues[i]));
                }
            }

            // array text searches
            String [] sArraysENames = EventQuery.ARRAYS_TEXTS_ATTRIBUTES_FOR_EVENT;
            // Each non-null array becomes one OR group over its values, built by
            // buildExpressionChunk. All groups are joined by AND later.
            String [][] sArraysEValues = q.getTextAttributeArrays();
            for (int i=0; i<sArraysEValues.length; i++) {
                if (sArraysEValues[i] != null) {
                    conds.add(buildExpressionChunk(sArraysEValues[i], toAliasProperty(aliasEvent, sArraysENames[i])));
                }
            }

            // integer searches
            String [] iNames = EventQuery.INTEGER_ATTRIBUTES;
            Integer [] iValues = q.getIntegerAttributeValues();
            for (int i=0; i<iValues.length; i++) {
                String column = toAliasProperty(aliasEvent, iNames[i]);
                Criterion c = null;
                // Criterion objects share the list with plain strings, and appendWithSeparators
                // later renders each one through toString. oldState and newState prefer their
                // multi-value arrays over the single value. The type slot filters typeId by
                // q.types and never uses the single type value.
                if(iNames[i].equals("oldState") && q.oldStates != null && q.oldStates.length > 0) c = Restrictions.in(column, q.oldStates);
                else if(iNames[i].equals("newState") && q.newStates != null && q.newStates.length > 0) c = Restrictions.in(column, q.newStates);
                else if(iNames[i].equals("type")) {
                    Integer [] types = q.types;
                    if(types != null) c = Restrictions.in(toAliasProperty(aliasEvent, "typeId"), types);
                } else if(iValues[i] != null) c = Restrictions.eq(column, iValues[i]);
                
                if(c != null) conds.add(c);
            }

            // stateChangeOnly keeps only the rows whose new state differs from their old state.
            if(q.stateChangeOnly != null && q.stateChangeOnly.booleanValue())
                conds.add(Restrictions.neProperty(toAliasProperty(aliasEvent, "newState"), toAliasProperty(aliasEvent, "oldState")));

            // subAlarms search
            if(q.subAlarms != null) {
                // subAlarms become a comma-separated list of quoted literals for an IN test on the
                // aliased alarm URI.
                String join = toInList(q.subAlarms);
                conds.add("(" + toAliasProperty(aliasEvent, "alarmURI") + " in (" + join + "))");
            }

            // The same mode disjunction is used by the criteria path; see createOpModeJunction.
            Junction modeJunction = createOpModeJunction(q);
            if(modeJunction != null) conds.add(modeJunction);
            
            // The placeholder needs a valid boolean even with no conditions, hence the always-true
            // (1=1). Example: conditions A and B become 'A AND B'.
            String condition = conds.isEmpty() ? "(1=1)" : new StrBuilder().appendWithSeparators(conds, " AND ").toString();
            map.put("condition1", condition);

            // meta data strings search (second condition)
            String metaCondition = null;

            // Metadata conditions use the alias d_ and fill condition2. condition3 is always
            // (1=1).
            if (q.metaDataQuery != null) {
                String aliasMeta = "d_";
                ArrayList mConds = new ArrayList();

                // text search
                String [] sDNames = MetaDataQuery.TEXT_ATTRIBUTES;
                String [] sDValues = q.metaDataQuery.getTextAttributeValues();

                for (int i=0; i<sDValues.length; i++) {
                    if (sDValues[i] != null) {
                        mConds.add(toAliasProperty(aliasMeta, sDNames[i]) + " ILIKE " + toLike(sDValues[i]));
                    }
                }
                
                // array text search
                String [] sArraysDNames = MetaDataQuery.ARRAYS_TEXTS_ATTRIBUTES_FOR_EVENT;
                String [][] sArraysDValues = q.metaDataQuery.getTextAttributeArrays();
                for (int i=0; i<sArraysDValues.length; i++) {
                    if (sArraysDValues[i] != null) {
                        mConds.add(buildExpressionChunk(sArraysDValues[i], toAliasProperty(aliasMeta, sArraysDNames[i])) );
                    }
                }

                if(!mConds.isEmpty()) metaCondition =  (new StrBuilder()).appendWithSeparators(mConds, " AND ").toString();
            }
            map.put("condition2", (metaCondition == null)?"(1=1)":metaCondition);
            map.put("condition3", "(1=1)");

            // get the query
            Query query = db.getNamedQuery("Event.search");
            // get and split table names from system property or use default string from class
            String property = System.getProperty("icontrol.gsm.dao.eventTableNames", TABLE_NAMES);
            // StringUtils.split treats each of ',' and ' ' as a separator and drops empty tokens,
            // so 'event_a, event_1' gives two names. The system property replaces the default
            // list.
            String[] tableNames = StringUtils.split(property, ", ");
            // uses table partitioning - search through several tables
            for(int i=0; i<tableNames.length; i++) {
                // The table name and the remaining row budget change for each table, so the SQL is
                // substituted again on every pass from the unchanged named query string.
                map.put("table_name", tableNames[i]);
                map.put("row_limit", "LIMIT " + new Integer(limit));
                StrSubstitutor subst = new StrSubstitutor(map);
                String sql = subst.replace(query.getQueryString());
                if(log.isDebugEnabled()) log.debug("getSearchResults - sql:\n" + sql);

                // addEntity maps the rows to Event entities, so the named query must select the
                // columns Hibernate expects for Event.
                SQLQuery sqlQuery = db.getSession().createSQLQuery(sql);
                sqlQuery.addEntity(Event.class);
                List newList = sqlQuery.list();

                for(Iterator iter = newList.iterator();iter.hasNext();){
                    Object obj = iter.next();
                    resultList.add(obj);                    
                    // Stops once maxRows results have been collected across tables. Example:
                    // maxRows 50, 30 rows from the first table and 40 from the second; it returns
                    // after the 20th row of the second table.
                    if (q.maxRows > 0 && resultList.size() >= q.maxRows) return resultList;
                }
                // Shrinks the next table's LIMIT by the rows already fetched. With no maxRows and
                // 9000 rows from the first table, the second table gets LIMIT 1000.
                limit -= newList.size();
            }
        }finally{
            // Closed in finally so a failing query does not leave the session open. Exceptions
            // still propagate to the caller.
            db.closeSession();
        }
        return resultList;
    }

    /**
     * Lower bound for the SQL search: a missing value means from epoch 0.
     */
    private static Long toTimeMin(Number value){
        return new Long(value != null ? value.longValue(): 0);
    }

    /**
     * Upper bound for the SQL search: a missing value means now, unlike getBasicCriterionList,
     * which uses Long.MAX_VALUE.
     */
    private static Long toTimeMax(Number value){
        return new Long(value != null ? value.longValue(): System.currentTimeMillis());
    }

    /**
     * Wraps a value in single quotes for SQL text. Example: O'Neil becomes 'O''Neil'. Null becomes
     * '%', which ILIKE matches against anything.
     */
    private static String toLike(Object value){
        StrBuilder str = new StrBuilder();
            str.append('\'');
            if (value != null) {
                // quotes are doubled so the value stays inside the string literal
                str.append(StringUtils.replace(value.toString(), "'", "''"));
            } else {
                str.append('%');
            }
            str.append('\'');
        return str.toString();
    }

    /**
     * Wraps the array as a list and delegates to the collection form.
     */
    private static String toInList(Object[] values){
        return toInList(Arrays.asList(values));
    }

    /**
     * appendSeparator adds the comma only once the builder is non-empty. Nulls become empty
     * literals, so ['a', null, 'b'] becomes 'a','','b'.
     */
    private static String toInList(Collection values){
        StrBuilder str = new StrBuilder();
        for (Iterator iter = values.iterator(); iter.hasNext();) {
            Object value = iter.next();
            str.appendSeparator(',');
            str.append(toLike(value == null ? "" : value));
        }
        return str.toString();
    }

    /**
     * Example: ('e_', 'alarmURI') gives e_.alarmURI.
     */
    protected static String toAliasProperty(String alias, String name){
        return alias + "." + name;
    }

    /**
     * Builds an OR group of equality tests on unquoted numbers. Example: [1,2,3] on col gives '
     * (col = 1 OR col = 2 OR col = 3)'. A single value gives ' col = 1' without parentheses. The
     * leading space lets callers append the result directly after ' and '.
     */
    protected static String buildExpressionChunk(Integer[] eventQueryFields, String eventQueryFieldName){
        String expressionChunk = " ";
        for (int i = 0; i < eventQueryFields.length; i++) {
            if (i == 0 && eventQueryFields.length == 1) {
                expressionChunk += eventQueryFieldName + " = " + eventQueryFields[i] + "";
            } else {
                if (i == 0) {
                    expressionChunk += " (" + eventQueryFieldName + " = " + eventQueryFields[i] ;
                } else if (i == eventQueryFields.length-1) {
                    expressionChunk += " OR " + eventQueryFieldName + " = " + eventQueryFields[i] + ")" ;
                } else {
                    expressionChunk += " OR " + eventQueryFieldName + " = " + eventQueryFields[i] + "";
                }
            }
        }
        return expressionChunk;
    }

    /**
     * String form of the method above, using ILIKE with toLike literals. Example: ['a','b'] on col
     * gives ' (col  ILIKE  'a' OR col  ILIKE  'b')'. Null elements become '%'.
     */
    protected static String buildExpressionChunk(String[] eventQueryFields, String eventQueryFieldName){
        String expressionChunk = " ";
        for (int i = 0; i < eventQueryFields.length; i++) {
            if (i == 0 && eventQueryFields.length == 1) {
                expressionChunk += eventQueryFieldName + "  ILIKE  " + toLike(eventQueryFields[i]);
            } else {
                if (i == 0) {
                    expressionChunk += " (" + eventQueryFieldName + "  ILIKE  " + toLike(eventQueryFields[i]);
                } else if (i == eventQueryFields.length-1) {
                    expressionChunk += " OR " + eventQueryFieldName + "  ILIKE  " + toLike(eventQueryFields[i]) + ")" ;
                } else {
                    expressionChunk += " OR " + eventQueryFieldName + "  ILIKE  " + toLike(eventQueryFields[i]);
                }
            }
        }
        return expressionChunk;
    }

	/**
	 * This function builds a criteria object based on the
	 * provided query. The query must be an instance of
	 * <code>{@link com.briberia.icontrol.gsm.data.EventQuery}</code>.
	 * @param query instance of <code>EventQuery</code> from which to build
	 * criteria object
	 * @param ordered not used, results are always ordered by descending timestamp
	 */
	@Override
	protected ExternalCriteria buildCriteria(BaseQuery query, boolean ordered) {
		assert query instanceof EventQuery;

        // The included conditions and the negated excluded ones are ANDed. The nested eventQuery
        // describes the events to leave out.
        Junction juncAll = Restrictions.conjunction();
					
        //Criteria for "plain" event search (or included)
        Junction junc = createJunction(query);
        juncAll.add(junc);

        Junction juncExcl = null;

        //Criteria for excluded events if any
		if ( ((EventQuery)query).eventQuery != null ) {
			juncExcl  = createJunctionExcl(((EventQuery)query).eventQuery);
            // The exclusion is added only when the nested query yields criteria, because
            // createJunctionExcl returns null for an empty list.
            if(juncExcl != null) juncAll.add(Restrictions.not(juncExcl));
		}

        // build criteria for meta data
        ExternalCriteria ecJoin = buildMetaDataCriteria(query);

        // The metadata criteria are attached as the external criteria and also passed to
        // applyDelegateJoinData, so the event search carries the device metadata join.
        ExternalCriteria ec = getExternalCriteria(null);

        ec.setJunction(juncAll);
        ec.setExternalCriteria(ecJoin);
        // descending order
        ec.setOrders(new Order [] {Order.desc("timestamp")});
        ec.applyDelegateJoinData(ecJoin);
		return ec;
	}

	/**
	 * This function builds a criteria object for device meta data based on the
	 * provided query. The query must be an instance of
	 * <code>{@link com.briberia.icontrol.gsm.data.EventQuery}</code>.
	 * @param query instance of <code>EventQuery</code> from which to build
	 * criteria object
	 */
	private ExternalCriteria buildMetaDataCriteria(BaseQuery query) {

	    // metaDataQuery is passed on as it is, even when null.
	    MetaDataQuery metaDataQuery = ((EventQuery)query).metaDataQuery;
        ExternalCriteria ec = mdao.buildCriteriaForEvent(metaDataQuery);
        return ec;
    }


	/**
	 * This function creates a junction to be used with a criteria.
	 */
	private Junction createJunction(BaseQuery query) {

		EventQuery q = (EventQuery)query;
		Junction junc = getJunction(query);
		// Every basic criterion and, when present, the mode disjunction go into one junction.
		Criterion[] criterions = getBasicCriterionList(q);

		for (int i = 0; i < criterions.length; i++)
			junc.add(criterions[i]);
		
		Junction modeJunc = createOpModeJunction(q);
		if(modeJunc != null) // add mode if neccesary
			junc.add(modeJunc);

		return junc;
	}

	/**
	 * This function creates a Junction for the search from old mode to new mode
	 */
	private Junction createOpModeJunction(EventQuery q) {

		// No mode filter at all when neither mode is given.
		if(q.oldMode == null && q.newMode == null) return null; // mode is not defined
		
		String propOldMode = "oldMode";
		String propNewMode = "newMode";

		// by default return events which oldMode != newMode
		Junction modeJunc = Restrictions.disjunction();
		// An event passes if its mode changed, or if its new mode is not one of OPAQUE_OP_MODES,
		// or if its modes match the requested masks built below.
		modeJunc.add( Restrictions.neProperty(propOldMode, propNewMode) );
		Integer[] maskModes = ArrayUtils.toObject(OPAQUE_OP_MODES);
		modeJunc.add( Restrictions.not(Restrictions.in("newMode", maskModes)) );

        Junction modeValueJunc = null;
		
		String[] modeProps = new String[] {propOldMode, propNewMode};
		Integer[] modeValues = new Integer[] {q.oldMode, q.newMode};
		for(int i=0; i<modeValues.length; i++) {
			if(modeValues[i] != null ) { // mode is not null
				ArrayList modeValueList = new ArrayList();
				int clientMode = modeValues[i].intValue();
				// Collects every submask of the requested mode, from 0 up to the mode itself.
				// Example: 5 (binary 101) yields 0, 1, 4 and 5, so the property must hold one of
				// those values.
				for(int m=0; m<=clientMode; m++) {
					if((clientMode & m) == m) modeValueList.add(new Integer(m));
				}

                // Old and new masks, when given, are ANDed into one conjunction that becomes the
                // third alternative of the disjunction.
                if (!modeValueList.isEmpty()){
                    if(modeValueJunc == null) modeValueJunc = Restrictions.conjunction();
                    modeValueJunc.add(Restrictions.in(modeProps[i], modeValueList));
                }
			}
		}

        if(modeValueJunc != null) modeJunc.add(modeValueJunc);
        
		return modeJunc;
	}

    private Junction createJunctionExcl(BaseQuery query) {

        EventQuery q = (EventQuery)query;
        Junction junc = getJunction(query);
        //getBasicCriterionList sets default constraints for
        //excluded alarms
        Criterion [] critList = getBasicCriterionList(q);

        for (int i = 0; i < critList.length; i++)
            junc.add(critList[i]);

        // Returns null instead of an empty junction, so buildCriteria never negates a junction
        // with no conditions.
        return critList.length < 1 ? null : junc;
    }

    /**
     * Returns a basic criteria list (alarmName=... AND text=...) for each attribute
     * of Event in the query.
     *
     * @param q query
     * @return array with criteria
     */
    private Criterion [] getBasicCriterionList(EventQuery q) {
        ArrayList list = new ArrayList();
        // event ID
        if(q.id != null)
            list.add(Restrictions.eq("id", q.id));

        // Event ID subset
        if(q.idSubset!=null && !q.idSubset.isEmpty()) {
            list.add(HbDatabaseManager.getInCriterion("id", q.idSubset));
        }

        Long minTs = q.minTimestamp;
        Long maxTs = q.maxTimestamp;
        // When only one bound is given, the other defaults to 0 or Long.MAX_VALUE so between still
        // applies. With neither bound, no time filter is added.
        if(minTs != null || maxTs != null) {
            if (minTs == null) minTs = new Long(0);
            if (maxTs == null) maxTs = new Long(Long.MAX_VALUE);
            list.add(Restrictions.between("timestamp", minTs, maxTs));
        }

        // text searches
        String [] sENames = EventQuery.TEXT_ATTRIBUTES;
        String [] sEValues = q.getTextAttributeValues();
        for (int i=0; i<sEValues.length; i++) {
            if (sEValues[i] != null)
                list.add(Restrictions.ilike(sENames[i], sEValues[i], MATCH_DEFAULT));
        }

        // array text searches
        String [] sArraysENames = EventQuery.ARRAYS_TEXTS_ATTRIBUTES_FOR_EVENT;
        String [][] sArraysEValues = q.getTextAttributeArrays();
        for (int i=0; i<sArraysEValues.length; i++) {
            if (sArraysEValues[i] != null){
                Disjunction disjunction = Restrictions.disjunction();
                for (int j=0; j<sArraysEValues[i].length; j++) {
                    if (sArraysEValues[i][j] != null){
                        disjunction.add(Restrictions.ilike(sArraysENames[i], sArraysEValues[i][j], MATCH_DEFAULT));
                    }
                }
                list.add(disjunction);
            }
        }

        // integer searches
        String [] iNames = EventQuery.INTEGER_ATTRIBUTES;
        Integer [] iValues = q.getIntegerAttributeValues();
        for (int i=0; i<iValues.length; i++) {
            // Same state and type rules as the SQL search, except that type filters the type
            // property itself rather than typeId.
            if(iNames[i].equals("oldState") && q.oldStates != null && q.oldStates.length > 0) list.add(Restrictions.in(iNames[i], q.oldStates));
            else if(iNames[i].equals("newState") && q.newStates != null && q.newStates.length > 0) list.add(Restrictions.in(iNames[i], q.newStates));
            else if(iNames[i].equals("type")){
                Integer [] types = q.types;
                if(types != null) list.add(Restrictions.in(iNames[i], types));
            } else if(iValues[i] != null) list.add(Restrictions.eq(iNames[i], iValues[i]));
        }
        if(q.stateChangeOnly != null && q.stateChangeOnly.booleanValue())
            list.add(Restrictions.neProperty("newState", "oldState"));

        // subAlarms restricts alarmURI to the listed URIs.
        if(q.subAlarms != null)
            list.add(Restrictions.in("alarmURI", q.subAlarms));

        return (Criterion[])list.toArray(new Criterion[list.size()]);
    }

	// Database operations
	/////////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a new event based on the provided alarm.
	 */
	public synchronized Event createEvent( Alarm a ) {

		HbDatabaseManager db = getDb();

		Event result = null;
		Event e = doCreateEvent(a);

		if (e != null) {
			try {
				// The event, with any cause events attached by doCreateEvent, is saved and
				// committed in one manual-flush transaction. The session is closed in finally even
				// if saving or committing throws.
				db.beginTransaction(FlushMode.MANUAL);
				db.save(e, 21);
				db.commitTransaction();
				result = e;
			} finally {
				db.closeSession();
			}
		}
		return result;
	}

	/**
	 * Creates and returns a new event based on the provided alarm.
	 */
	private Event doCreateEvent( Alarm alarm ) {

		assert alarm != null;
		final AlarmDescriptor desc = alarm.getDescriptor();

		String pathBuffer = AlarmImpl.pathToString(desc.getPath());
		// A null path string is stored as empty.
		if (pathBuffer == null) pathBuffer = "";
		long timestamp = getValidTimestamp(alarm);
		String deviceURI = String.valueOf(desc.getDeviceURI());
		String alarmURI = String.valueOf(desc.getURI());
		// Friendly name in the DAO-wide locale.
		String alarmName = desc.getFriendlyName(BaseDAOImpl.getLocale());
		Principal principal = alarm.getPrincipal();
		String user = principal == null ? null : principal.toString();
		// Only the mode part of the previous and current state sets is stored.
		int oldMode = OpMode.modePart(alarm.getPreviousStates());
		int newMode = OpMode.modePart(alarm.getCurrentStates());
		// abbreviate shortens texts longer than 254 characters to 254, ending in '...'.
		String alarmText = StringUtils.abbreviate(alarm.getText(), MAXIMUM_TEXT_LENGTH);

		Event e = new Event(
				timestamp, alarmURI, alarmName, deviceURI,
				desc.getDeviceClass(), desc.getType(), user, pathBuffer,
				alarm.getPreviousState(), alarm.getState(),
				alarm.getPreviousLatchedState(), alarm.getLatchedState(),
				alarm.getPreviousAcknowledgementState(), alarm.getAcknowledgementState(),
				oldMode, newMode, alarm.getTimecode(), alarmText, alarm.getExtraInfo(), alarm.getGSMTimestamp()
				);

		// Root causes become cause events recursively, each with its own timestamp correction and
		// text shortening, so a cause chain of any depth is copied.
		if (CAUSES_ENABLED) {
		    Alarm [] causes = alarm.getRootCauses();
			if (causes != null) {
				for(int i=0; i<causes.length; i++) {
					Event c = doCreateEvent(causes[i]);
					if(c != null) e.addCause(c);
				}
			}
		}
		return e;
	}

	/**
	 * Called while a session is open (getEvent, getLastOccurencesIncident), so the event and its
	 * causes, effects and device info are initialized before closeSession.
	 */
	static Event initializeFully(Event e){
		HbDatabaseManager.initializeEntity(e);
		HbDatabaseManager.initializeEntity(e.getCauses());
		HbDatabaseManager.initializeEntity(e.getEffects());
		HbDatabaseManager.initializeEntity(e.getDeviceInfo());
		return e;
	}
	
	/**
	 * Loads and returns the specified event based on the provided id.
	 * Returns null if no matching entity can be found for the provided id.
	 */
	public Event getEvent(Object id) {
		// Shortcut that always loads fully.
		return getEvent(id, true);
	}

	/**
	 * Loads and returns the specified event based on the provided id.
	 * Returns null if no matching entity can be found for the provided id.
	 */
	public Event getEvent(Object id, boolean fully) {
		assert id instanceof Serializable;
		HbDatabaseManager db = getDb();
		Event e = null;
		try {
			// Opens its own session around the lookup and closes it even on failure.
			db.openSession();
			e = doGetEvent(id, fully);
		}
		finally {
			db.closeSession();
		}
		return e;
	}

	private Event doGetEvent(Object id, boolean fully) {
		HbDatabaseManager db = getDb();
		// An unknown id gives null, and then nothing is initialized.
		Event e = (Event)db.get(Event.class, (Serializable)id);
		if (e != null && fully) {
			initializeFully(e);
		}
		return e;
	}

	/**
	 * Not used in this implementation.
	 */
	@Override
	protected BaseQuery buildCleanupQuery( Object specKey, Object specValue ) {
		// Returns null and logs the warning on every call.
		log.warn("buildCleanupQuery - no longer used");
		return null;
	}


	private List getLastOccurencesIncident(EventQuery query){
	    HbDatabaseManager db = getDb();
        // maxTimestamp must be set because longValue is called on it. subAlarms is bound as the
        // uriList parameter list.
        assert !db.hasSession();
        List result = new ArrayList();
	    try {
            db.openSession();
            Query q = db.getNamedQuery("Event.incidentLastOccurences");
            q.setParameterList("uriList", query.subAlarms);
            q.setLong("maxTime", query.maxTimestamp.longValue());

	        List list = q.list();
	        Iterator iter = list.iterator();
	        while(iter.hasNext()){
	           Event e = (Event)iter.next();
               // Each event is initialized before the session closes in finally.
               result.add(initializeFully(e));
	        }
        } finally {
	        db.closeSession();
	}
		return result;
	}

    public MetaDataDAO getMetaDataDAO() {
        return mdao;
    }

    /**
     * Overrides the superclass method to run a direct SQL delete.
     *
     * @throws SQLException if SQL error occurs while deleting event(s)
     */
    @Override
    protected int deleteSql(ExternalCriteria ec) throws SQLException {
        HbDatabaseManager db = getDb();
        // The statement text comes from asSQLDelete and the parameter values from the manager for
        // the same criteria. The affected row count is returned.
        String sql = asSQLDelete(ec, getEntityClass());
        Object[] values = db.getParamValues(ec, getEntityClass());

        int rowCount = db.executePreparedStatement(sql, values);
        return rowCount;
    }

    private String asSQLDelete( ExternalCriteria ec, Class entityClass) {
        HbDatabaseManager db = getDb();

        String table = db.getTableNameForEntity(entityClass);
        String tableDeviceInfo = db.getTableNameForEntity(mdao.getEntityClass());

        String eventAlias = "event";
        String pkFields = getPrimaryKeyFields(eventAlias);

        // Rows are matched on the composite of timestamp and alarm URI, the two columns listed by
        // getPrimaryKeyFields. Resulting shape: DELETE FROM t WHERE (event keys) in (select e1
        // keys from t e1 left outer join d on e1.deviceuri=d.uri where (e1 keys) in (select event
        // keys from t where eventWhere and deviceWhere )).
        String sql = "DELETE FROM " + table + " WHERE (" + pkFields + ") in ( ";

        eventAlias = "e1";
        pkFields = getPrimaryKeyFields(eventAlias);

        // The middle select joins events to the device info table on deviceuri = uri.
        String innerSql = "select " + pkFields + " from " + table + " " + eventAlias
                    + " left outer join " + tableDeviceInfo + " on " + eventAlias + ".deviceuri=" + tableDeviceInfo + ".uri" + " where (" + pkFields + ") in (";

        sql += innerSql;

        eventAlias = "event";
        pkFields = getPrimaryKeyFields(eventAlias);

        String eventSQLWhere = db.asSQLWhere(ec, entityClass);
        String deviceInfoSQLWhere = db.asSQLWhere(ec.getExtCriteria(), mdao.getEntityClass());

        // The innermost select is appended only when both the event WHERE text and the metadata
        // WHERE text exist.
        if (deviceInfoSQLWhere != null && eventSQLWhere != null) {
            String innerSqlWhere = "select " + pkFields + " from " + table + " "
                    + " where " + eventSQLWhere
                    +" and " + deviceInfoSQLWhere;
            sql += innerSqlWhere;
        }

        // Closes the two open IN lists.
        sql += " ))";

        if (log.isInfoEnabled()) log.info("asSQLDelete - sql = " + sql );

        return sql;
        }

    /**
     * Example: 'e1' gives 'e1.timestamp, e1.alarmuri '. A null alias gives an empty string.
     */
    private String getPrimaryKeyFields(String alias) {
        String str = "";
        if (alias != null) {
            str = alias + ".timestamp, " + alias + ".alarmuri ";
        }
        return str;
}
    public List getMetaDataDeviceUriToUpdate(EventQuery query) {
            // Builds HQL text piece by piece. Each filter stays an empty string unless its query
            // field is set, and every piece begins with ' and ' so it can follow the base WHERE
            // clause.
            HbDatabaseManager db = getDb();

            //alarmNames
            String alarmName = "";
            if (query.alarmNames != null) {
                alarmName = " and " + buildExpressionChunk(query.alarmNames,"e.alarmName");
            }

            //alarmURIs
            String alarmURI = "";
            if (query.alarmURIs != null) {
                alarmURI = " and " + buildExpressionChunk(query.alarmURIs,"e.alarmURI");
            }

            //deviceURIs
            String deviceURI = "";
            if (query.deviceURIs != null) {
                deviceURI = " and " + buildExpressionChunk(query.deviceURIs,"e.deviceURI");
            }

            //extraInfo
            String extraInfo = "";
            if (query.extraInfo != null && !query.extraInfo.equals("")) {
                // Named parameters such as :extraInfo, :newAck and :user are left in the text for
                // db.executeHQL, which receives the query.
                extraInfo = " and upper(e.extraInfo) like upper(:extraInfo) ";
            }

            //groupPath
            String groupPath = "";
            if (query.groupPaths != null) {
                groupPath = " and " + buildExpressionChunk(query.groupPaths,"e.groupPath");
            }

            //min/maxTimestamp
            String timestamp = "";
            if (query.minTimestamp != null || query.maxTimestamp != null) {

                // With only one bound, max defaults to now and min to 30 days before max
                // (30*24*60*60*1000 = 2,592,000,000 ms). The long suffix makes that last
                // multiplication a long one, so the product does not overflow int.
                long max = (query.maxTimestamp == null) ? System.currentTimeMillis() : query.maxTimestamp.longValue();
                long min = (query.minTimestamp == null) ? max - (30*24*60*60*1000l) : query.minTimestamp.longValue();

                timestamp = " and e.timestamp between " + min + " and " + max;
            }

            //newAck
            String newAck = "";
            if (query.newAck != null) {
                newAck = " and e.newAck = :newAck ";
            }

            //newLatch
            String newLatch = "";
            if (query.newLatch != null) {
                newLatch = " and e.newLatch = :newLatch ";
            }

            //Mode
            String mode = " and (e.newMode <> e.oldMode or (";
            String [] modeProps = {"e.oldMode", "e.newMode"};
            Integer [] modeValues = {query.oldMode, query.newMode};

            String modeParts = "";

            for(int i=0; i<modeValues.length; i++) {
                String ret = getMode(modeProps[i], modeValues[i]);
                if(ret != null){
                    if(!modeParts.equals(""))
                        modeParts += " and ";
                    modeParts += ret;
                }

            }
            if(modeParts.equals("")) {
                mode += "1=1";
            } else {
                mode += modeParts;
            }
            mode += "))";

            //newState
            String newStates = "";
            if (query.newState != null) {
                // The single newState value is bound into 'in ( :newState )'.
                newStates = " and e.newState in ( :newState ) " ;
            }

            //oldAck
            String oldAck = "";
            if (query.oldAck != null) {
                oldAck = " and e.oldAck = :oldAck ";
            }

            //oldLatch
            String oldLatch = "";
            if (query.oldLatch != null) {
                oldLatch = " and e.oldLatch = :oldLatch ";
            }

            //oldState
            String oldStates = "";
            if (query.oldState != null) {
                oldStates = " and e.oldState in ( :oldState ) " ;
            }

            //texts
            String text = "";
            if (query.texts != null) {
                text = " and " + buildExpressionChunk(query.texts,"e.text");
            }

            //type
            String type = "";
            if (query.type != null) {
                type = " and e.type = :type ";
            }

            //user
            String user = "";
            if (query.user != null && !query.user.equals("")) {
                user = " and upper(e.user) like upper(:user) ";
            }

            // add a condition to check timestamp in d to have the possibility to retrieve
            // meta data with device information from left join
            Object value = query.getParameter("nullMetadata");
            // Only a Boolean TRUE under nullMetadata restricts the result to events with no device
            // info row. Otherwise, rows whose device info has timestamp -1 also qualify.
            boolean nullOnly = (value instanceof Boolean) && ((Boolean) value).booleanValue();
            String mark = (nullOnly)? "": "or d.timestamp = -1";

            StringBuffer buffer = new StringBuffer();

            // Selects the distinct device URIs of matching events whose device info row is missing
            // or, unless nullMetadata is set, has timestamp -1.
            buffer.append("select distinct e.deviceURI from Event as e ");
            buffer.append("left join e.deviceInfo d ");
            buffer.append("where ");
            buffer.append("e.deviceURI is not null and (d.uri is null " + mark + ") ");
            buffer.append(alarmName);
            buffer.append(alarmURI);
            buffer.append(deviceURI);
            buffer.append(extraInfo);
            buffer.append(groupPath);
            buffer.append(timestamp);
            buffer.append(newAck);
            buffer.append(newLatch);
            buffer.append(mode);
            buffer.append(newStates);
            buffer.append(oldAck);
            buffer.append(oldLatch);
            buffer.append(oldStates);
            buffer.append(text);
            buffer.append(type);
            buffer.append(user);

            String hqlString = buffer.toString();

            List list = db.executeHQL(hqlString, query);

            return list;
        }

    private String getMode(String modeProp, Integer modeValue) {
        String result = null;
        if(modeValue != null ) { // mode is not null
            ArrayList modeValueList = new ArrayList();
            int clientMode = modeValue.intValue();
            // Same submask enumeration as createOpModeJunction, rendered as text. Example: 3 gives
            // 'e.oldMode in (0,1,2,3)'. A null mode gives null, so the caller skips that property.
            for(int m=0; m<=clientMode; m++) {
                if((clientMode & m) == m) modeValueList.add(new Integer(m));
            }

            result = modeProp + " in (";
            for(int t=0; t<modeValueList.size(); t++) {
                result += modeValueList.get(t);
                if(t < modeValueList.size()-1) result += ",";
            }
            result += ")";
        }

        return result;
    }

    private long getValidTimestamp(Alarm alarm) {
        long timestamp = alarm.getTimestamp();
        // A non-positive alarm timestamp falls back to the GSM timestamp, and if that is also
        // non-positive, to the current time. Either correction is logged at info level.
        if (timestamp <= 0) {
            // fall back to the GSM timestamp, then to the current time
            timestamp = alarm.getGSMTimestamp();
            if (timestamp <= 0) {
                timestamp = System.currentTimeMillis();
            }
            if (log.isInfoEnabled()) {
                log.info("getValidTimestamp - zero timestamp corrected: " + alarm);
            }
        }
        return timestamp;
    }
}
