package com.briberia.icontrol.gsm.data.dao.hibernate;

import com.briberia.icontrol.gsm.common.MetaDataUpdate;
import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.gsm.data.BaseQuery;
import com.briberia.icontrol.gsm.data.DeviceInfo;
import com.briberia.icontrol.gsm.data.DevicePK;
import com.briberia.icontrol.gsm.data.MetaDataQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.data.dao.MetaDataDAO;

import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.hibernate.FlushMode;
import org.hibernate.LockMode;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

/**
 * Reads and updates rows of the "DeviceInfo" table.
 */
final class HbMetaDataDAO extends HbBaseDAO implements MetaDataDAO
{
	private static final Logger log = Logger.getLogger(HbMetaDataDAO.class);

	/**
	 * Package-private, so instances come only from code in this package, such as the factory.
	 */
	HbMetaDataDAO(HbDatabaseManager db) {
		super(db);
	}

	/**
	 * Creates or updates the DeviceInfo row described by the given update.
	 */
	public void updateMetaData(MetaDataUpdate metaDataUpdate)
	{
        HbDatabaseManager db = getDb();

        MetaDataValues mq = metaDataUpdate.metaDataQuery;
        // The update is skipped silently when there are no values or no URI.
        if (mq != null && mq.getUri() != null) {
            // MetaDataQuery --> DeviceInfo
            // it exists at least 1 MetaData and "uri" is always available
            try {
                // Manual flush mode, so no automatic flush writes anything during the steps below.
                db.beginTransaction(FlushMode.MANUAL);
                // UPGRADE locks the row until the transaction ends, which serializes concurrent
                // updates of the same device. The first key part is always 0.
                DeviceInfo deviceInfo = (DeviceInfo) db.get(DeviceInfo.class,
                        new DevicePK(0L, mq.getUri()), LockMode.UPGRADE);
                if (log.isDebugEnabled())
                    log.debug("updateMetaData - deviceInfo before update: "
                            + deviceInfo);
                if (deviceInfo == null) { // non-existent
                    deviceInfo = new DeviceInfo();
                }
                Long timestamp = mq.getTimestamp();
                String uri = mq.getUri();
                String label = mq.getLabel();
                String type = mq.getType();
                String shortLabel = mq.getShortLabel();
                String source = mq.getSource();
                String comments = mq.getComments();
                String frame = mq.getFrame();
                String rack = mq.getRack();
                String slot = mq.getSlot();
                String customInfo = mq.getCustomInfo();

                // Set variables into DeviceInfo.
                if(timestamp != null){
                    deviceInfo.setTimestamp(timestamp);
                }else{
                    long now = System.currentTimeMillis();
                    deviceInfo.setTimestamp(now);
        		}

                // Null values keep the stored value, so a field cannot be cleared to null through
                // this method.
                if (uri != null) {
                    deviceInfo.setUri(uri);
        		}

                if (type != null) {
                    deviceInfo.setType(type);
        		}

                if (label != null) {
                    deviceInfo.setLabel(label);
        		}

                if (shortLabel != null) {
                    deviceInfo.setShortLabel(shortLabel);
        		}

                if (source != null) {
                    deviceInfo.setSource(source);
        		}

                if (comments != null) {
                    deviceInfo.setComments(comments);
        		}

                if (frame != null) {
                    deviceInfo.setFrame(frame);
        		}

                if (rack != null) {
                    deviceInfo.setRack(rack);
        		}

                if (slot != null) {
                    deviceInfo.setSlot(slot);
        		}
                if (customInfo != null) {
                    deviceInfo.setCustomInfo(customInfo);
        		}

                if (log.isDebugEnabled())
                    log.debug("updateMetaData - deviceInfo after update: "
                            + deviceInfo);

                // deviceInfo is never null at this point. The commit happens only if save returns
                // normally.
                if (deviceInfo != null) {
                    db.save(deviceInfo, 21);
                    db.commitTransaction();
                }
            } finally {
                db.closeSession();
            }
        }
	}

    /**
     * This operation is not supported by this DAO.
     *
     * @param specKey  key of cleanup criteria
     * @param specValue  value of cleanup criteria
     * @return always null
     */
    protected BaseQuery buildCleanupQuery(Object specKey, Object specValue) {
        // Returning null makes clean skip every key, so clean returns 0 for this DAO.
        return null;
    }

	/**
	 * Builds a set of restrictions as conjunction for given query.
	 *
	 * @param query            The data query.
	 * @param ordered not used
     * 
	 * @return the root restriction for meta data
	 *
	 */
	protected ExternalCriteria buildCriteria(BaseQuery query, boolean ordered) {
		// Checked only with assertions enabled. Otherwise a non-MetaDataQuery fails the cast in
		// createJunction.
		assert query instanceof MetaDataQuery;

		Junction juncAll = Restrictions.conjunction();
		Junction junc = createJunction(query);
		juncAll.add(junc);
		// No associations are requested and no orders are set, so applyDelegateData adds only the
		// junction.
		ExternalCriteria ec = getExternalCriteria(null);
		ec.setJunction(juncAll);
		ec.applyDelegateData();
		return ec;
	}

    /**
     * Builds a set of restrictions as conjunction for given query.
     *
     * @param query            The data query.
     *
     * @return the root restriction for meta data
     *
     */
    protected ExternalCriteria buildCriteriaForEvent(MetaDataQuery query) {

        Junction juncAll = Restrictions.conjunction();
        Junction junc = createJunctionForEvent(query);
        // When no attribute is given, the root conjunction stays empty and adds no constraint.
        if (junc != null)
            juncAll.add(junc);
        ExternalCriteria ec = getExternalCriteria(null);
        ec.setJunction(juncAll);
        ec.applyDelegateData();
        return ec;
    }

	/**
	 * @return DeviceInfo
	 */
    public Class getEntityClass() {

		return DeviceInfo.class;
	}

    public QueryResult execute(BaseQuery q) {
        MetaDataQuery query = (MetaDataQuery) q;
        QueryResult result = new QueryResult();
        if (log.isDebugEnabled())
            log.debug("execute - query: " + query);
        try {
            String[] uriArray = query.getUris();
            // Exactly one URI triggers a direct key lookup that ignores all other query
            // attributes, paging and commands.
            if (uriArray != null && uriArray.length == 1) {
                // special for uri=...
                result.setUniqueResult(getMetaData(uriArray[0]));
            } else {
                super.doExecute(query, result);
            }
        } catch (RuntimeException x) {
            log.error("execute - failed", x);
            result.setException(x);
        }
        if (log.isDebugEnabled())
            log.debug("execute - result: " + result);
        return result;
    }

    /**
     * Prepares search criteria according to MetaData query attributes.
     * 
     * @param query  query with criteria data
     * @return junction and/or with search criteria
     */
    private Junction createJunction(BaseQuery query) {
        MetaDataQuery q = (MetaDataQuery) query;
        Junction junc = getJunction(query);
        if (q.idSubset != null) {
            junc.add(Restrictions.in("uri", q.idSubset));
        }
        // add attribute values only if they have been specified
        String[] names = MetaDataQuery.TEXT_ATTRIBUTES;
        String[] values = q.getTextAttributeValues();
        // Values are matched to TEXT_ATTRIBUTES by index, so values must not outnumber the names.
        // EXACT matching with ilike compares the whole value, ignoring case.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                junc.add(Restrictions.ilike(names[i], values[i], MATCH_DEFAULT));
            }
        }
        return junc;
    }

    /**
     * Prepares search criteria according to MetaData query attributes used for query Event.
     * 
     * @param q  query with criteria data
     * @return junction and/or with search criteria, or null if no criteria were specified
     */
    protected Junction createJunctionForEvent(MetaDataQuery q)
    {

        if (q == null)
            return null;

        // Only attribute values set valid. A limitId restriction alone still yields null.
        boolean valid = false;

        Junction junc = getJunction(q);

        // add attribute values only if they have been specified
        String[] sDNames = MetaDataQuery.TEXT_ATTRIBUTES;
        String[] sDValues = q.getTextAttributeValues();
        for (int i = 0; i < sDValues.length; i++) {
            if (sDValues[i] != null) {
                junc.add(Restrictions.ilike(sDNames[i], sDValues[i], MATCH_DEFAULT));
                valid = true;
            }
        }

        String[] sArraysDNames = MetaDataQuery.ARRAYS_TEXTS_ATTRIBUTES_FOR_EVENT;
        String[][] sArraysDValues = q.getTextAttributeArrays();
        for (int i = 0; i < sArraysDValues.length; i++)
        {
            if (sArraysDValues[i] != null)
            {
                // Each array becomes one OR group. An array holding only nulls adds an empty group
                // but does not set valid.
                Disjunction disjunction = Restrictions.disjunction();
                for (int j = 0; j < sArraysDValues[i].length; j++)
                {
                    if (sArraysDValues[i][j] != null)
                    {
                        disjunction.add(Restrictions.ilike(sArraysDNames[i], sArraysDValues[i][j],
                                MATCH_DEFAULT));
                        valid = true;
                    }
                }
                junc.add(disjunction);
            }
        }

        if (!valid)
            return null;
        else
            return junc;
    }

    protected int deleteSql(ExternalCriteria ec) throws SQLException
    {
    	// This DAO deletes nothing through the SQL delete path and always reports 0.
    	return 0;    	
    }
    
    /**
     * Retrieves the DeviceInfo entity.
     * 
     * @param uri device URI
     * @return DeviceInfo or null
     */
    public DeviceInfo getMetaData(String uri) {
        HbDatabaseManager db = getDb(); // never null
        assert db != null;
        assert db.isStarted();
        assert ! db.hasSession(); // detect recursive call
        
        DeviceInfo deviceInfo = null;
        try {
            db.beginTransaction();
            // Uses the same key form as updateMetaData, (0, uri), so rows written there are found
            // here.
            deviceInfo = (DeviceInfo) db.get(DeviceInfo.class, new DevicePK(0L, uri));
            db.commitTransaction();
        } finally {
            db.closeSession();
        }
        return deviceInfo;
    }
}
