/*
 * Keeps a root junction, an order list and free custom data next to a DetachedCriteria built for
 * one entity name. Instances come only from create(Class). Callers set the junction and orders
 * first. Then applyDelegateData or applyDelegateJoinData copies them into the delegate, and the
 * delegate is what gets executed. The other methods pass straight through to the delegate or
 * expose it.
 */
package com.briberia.icontrol.gsm.data.dao.hibernate;

import com.briberia.icontrol.gsm.common.GSMDatabaseException;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Order;
import org.hibernate.impl.CriteriaImpl;
import org.hibernate.transform.ResultTransformer;

/**
 * Basic Criteria wrapper.
 */
public class ExternalCriteria {
    /* define the logger */
    private static final Logger log = Logger.getLogger(ExternalCriteria.class);

    /**
     * Root restriction pushed into the delegate on apply. Both apply methods pass it to add
     * without a null check, so it must be set before applying.
     */
    private Junction junction;
    /**
     * Null means no ordering. Otherwise the orders are added to the root criteria in array order.
     */
    private Order[] orders;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private Object customData;

    /**
     * Created once in the constructor and never replaced, so every wrapper method acts on the same
     * criteria.
     */
    private DetachedCriteria delegate;
    /**
     * Linked criteria that is only stored and returned here. The apply methods do not consult it.
     */
    private ExternalCriteria extCriteria;

    /**
     * Private so that instances come only from create, which passes the fully qualified class name
     * as the entity name.
     */
    private ExternalCriteria(String entityName) {
        delegate = DetachedCriteria.forEntityName(entityName);
    }

    public DetachedCriteria getDelegate() {		return delegate;	}

    /**
     * We need to obtain CriteriaImpl, which is actually used for non-detached Query.
     * @return CriteriaImpl CriteriaImpl
     */
    public CriteriaImpl getCriteriaImplementor()
    {
        String name = "getCriteriaImpl";
        try // use reflection because getCriteriaImpl is not public
        {
            // getDeclaredMethod searches only the delegate's own runtime class, not inherited
            // methods. A missing method, access failure or wrong return type is logged and
            // rethrown as GSMDatabaseException.
            Method method = delegate.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            CriteriaImpl impl = (CriteriaImpl) method.invoke(delegate);
            return impl;

        } catch (Exception x) {
            log.error("getCriteriaDelegate - failed", x);
            throw new GSMDatabaseException("incompatible method call: " + name);
        }
    }

    public void applyDelegateData()
    {
        // Each call hands the junction and orders to the delegate again, so this is meant to run
        // once per built criteria.
        delegate.add(getJunction());
        Order[] array = getOrders();
        if (array != null) { // flush to the Criteria
            for (int i = 0; i < array.length; i++) {
                delegate.addOrder(array[i]);
            }
        }
    }

    public void applyDelegateJoinData(ExternalCriteria subExternalCriteria)
    {
        Junction junction = getJunction();
        delegate.add(junction);

        // The sub-criteria contributes only its junction. Its orders are ignored, and this
        // object's orders are put on the root criteria instead.
        Junction subJunction = subExternalCriteria.getJunction();

        // join type 1: left outer join
        DetachedCriteria newDelegate = delegate.createCriteria("deviceInfo", 1);
        newDelegate.add(subJunction);

        Order[] array = getOrders();
        if (array != null) { // flush to the Criteria
            for (int i = 0; i < array.length; i++) {
                delegate.addOrder(array[i]);
            }
        }

    }

    public Junction getJunction() { return junction; }

    public void setJunction(Junction junction) { this.junction = junction; }

    public Order[] getOrders() {
        return orders;
    }

    public void setOrders(Order[] orders) {
        this.orders = orders;
    }

    public Object getCustomData() {
        return customData;
    }

    public void setCustomData(Object customData) {
        this.customData = customData;
    }

    // wrapper methods:

    public static ExternalCriteria create(Class clazz)		{
        return new ExternalCriteria(clazz.getName());	}

    public String getAlias() 								{   return delegate.getAlias(); }

    public Criteria getExecutableCriteria(Session session) {
        return delegate.getExecutableCriteria(session);
    }

    public DetachedCriteria setFetchMode(String associationPath, FetchMode mode) throws HibernateException {
        return delegate.setFetchMode(associationPath, mode);
    }

    public DetachedCriteria setResultTransformer(ResultTransformer resultTransformer) {
        return delegate.setResultTransformer(resultTransformer);
    }

    @Override
    public String toString()
    {
        return delegate.toString();
    }

    public void setExternalCriteria(ExternalCriteria ec)
    {
        this.extCriteria = ec;
    }

    public ExternalCriteria getExtCriteria()
    {
        return extCriteria;
    }
}
