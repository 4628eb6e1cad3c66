package com.briberia.monako.dao;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;

/** Factory for DAO service. */
public interface DAOFactory
{
    /**
     * This is the name of a configuration key, not its value.
     */
    String USE_HIBERNATE = "dao.useHibernate";

    /** Obtain the specified DAO */
    public <T extends Bean> BeanDAO<T> getBeanDAO( BeanClassEnum<T> daoEnum )
                    throws DAOException;

    /**
     * folder separates DAOs that share the same database, as described on BeanDAO.
     */
    public <T extends Bean> BeanDAO<T> getBeanDAO( BeanClassEnum<T> daoEnum, String folder )
                    throws DAOException;

    /**
     * Adds cache size and cache timeout limits to the folder overload.
     */
    public <T extends Bean> BeanDAO<T> getBeanDAO( BeanClassEnum<T> daoEnum, String folder,
                                                   int maxCacheSize, int cacheTimeout )
                    throws DAOException;

    /**
     * Adds a read-only flag to the folder overload.
     */
    public <T extends Bean> BeanDAO<T> getBeanDAO( BeanClassEnum<T> daoEnum, String folder, boolean readOnly )
                    throws DAOException;

    /**
     * Combines the cache limits with the read-only flag.
     */
    public <T extends Bean> BeanDAO<T> getBeanDAO( BeanClassEnum<T> daoEnum, String folder,
                                                   int maxCacheSize, int cacheTimeout, boolean readOnly )
                    throws DAOException;

    /**
     * Flush the entire DAO Cache, ie : remove all beans from cache for all DAO's.
     */
    public void clearDAOCache();

    /**
     * A separate operation from clearDAOCache above.
     */
    public void clearDAOsInternalCache();

    /* specify the name of a local DAO */
    public void setCurrentLocalDAO( String name ) throws DAOException;
}
