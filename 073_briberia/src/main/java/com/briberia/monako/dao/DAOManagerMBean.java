package com.briberia.monako.dao;

import com.briberia.monako.dao.constraints.DataConstraintException;

import org.apache.commons.lang.ClassUtils;

/**
 * The management view of the DAO layer: a report of the database and a check of its integrity.
 */
public interface DAOManagerMBean {

    String MBEAN_NAME = ClassUtils.getPackageName(DAOManagerMBean.class) + ":name=DAOManager";

    String generateDatabaseReport();

    boolean reportDatabaseIntegrity() throws DataConstraintException, DAOException, DAOManagerException;
}
