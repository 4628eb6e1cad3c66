package com.briberia.monako.dao;

import com.briberia.monako.data.bean.Bean;

/**
 * Removal passes only the UUID. DAOListenerMediator never loads a bean for a DELETE event.
 */
public interface DAOListener<BeanType extends Bean> {
    /** Called when the data in the DAO has changed. (UPDATEALL or DELETEALL Activity) */
    public void daoContentChanged();

    public void beanAdded(BeanType bean);

    public void beanUpdated(BeanType bean);

    public void beanRemoved(String beanUUID);
}
