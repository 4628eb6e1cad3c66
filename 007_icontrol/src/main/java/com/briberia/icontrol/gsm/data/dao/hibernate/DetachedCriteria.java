package com.briberia.icontrol.gsm.data.dao.hibernate;

import java.io.Serializable;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.impl.CriteriaImpl;
import org.hibernate.transform.ResultTransformer;

/**
 * A query built away from any session, and run later in one (as Hibernate's DetachedCriteria),
 * that can also join an association with a given join type. Its CriteriaImpl is reached through
 * getCriteriaImpl, which ExternalCriteria calls by reflection.
 */
public class DetachedCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    private final CriteriaImpl impl;
    private final Criteria criteria;

    protected DetachedCriteria(String entityName) {
        impl = new CriteriaImpl(entityName, null);
        criteria = impl;
    }

    protected DetachedCriteria(CriteriaImpl impl, Criteria criteria) {
        this.impl = impl;
        this.criteria = criteria;
    }

    public static DetachedCriteria forEntityName(String entityName) {
        return new DetachedCriteria(entityName);
    }

    /** The query, bound to the session. */
    public Criteria getExecutableCriteria(Session session) {
        impl.setSession((SessionImplementor) session);
        return impl;
    }

    public DetachedCriteria add(Criterion criterion) {
        criteria.add(criterion);
        return this;
    }

    public DetachedCriteria addOrder(Order order) {
        criteria.addOrder(order);
        return this;
    }

    /** A query on the association, joined with the join type (CriteriaSpecification's). */
    public DetachedCriteria createCriteria(String associationPath, int joinType) throws HibernateException {
        return new DetachedCriteria(impl, criteria.createCriteria(associationPath, joinType));
    }

    public DetachedCriteria setFetchMode(String associationPath, FetchMode mode) throws HibernateException {
        criteria.setFetchMode(associationPath, mode);
        return this;
    }

    public DetachedCriteria setResultTransformer(ResultTransformer resultTransformer) {
        criteria.setResultTransformer(resultTransformer);
        return this;
    }

    public String getAlias() {
        return criteria.getAlias();
    }

    CriteriaImpl getCriteriaImpl() {
        return impl;
    }

    @Override
    public String toString() {
        return "DetachedCriteria(" + criteria.toString() + ")";
    }
}
