package com.briberia.monako.dao.constraints;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.data.bean.Bean;

/**
 * A rule that the beans of a DAO must keep. The DAO checks it on all its beans, and before it
 * adds, changes or removes a bean; a broken rule throws DataConstraintException.
 */
public interface DataConstraint {

    boolean isCheckOnlyOnline();

    void checkAllBeans(BeanDAO dao) throws DataConstraintException, DAOException;

    void checkWithNewBean(BeanDAO dao, Bean newBean) throws DataConstraintException, DAOException;

    void checkWithModifiedBean(BeanDAO dao, Bean oldBean, Bean newBean) throws DataConstraintException, DAOException;

    void checkWithoutBean(BeanDAO dao, Bean oldBean) throws DataConstraintException, DAOException;
}
