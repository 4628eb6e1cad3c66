/*
 * Extends the per-bean listener with callbacks that receive a whole batch of added or updated
 * beans, or of removed UUIDs, in one call.
 */
package com.briberia.monako.dao;

import com.briberia.monako.data.bean.Bean;

import java.util.List;

public interface BatchDAOListener<BeanType extends Bean> extends DAOListener<BeanType>
{
    public void beansAdded( List<BeanType> added );
    public void beansUpdated( List<BeanType> updated );
    public void beansRemoved( List<String> beanUUIDsRemoved );
}
