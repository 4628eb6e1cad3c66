/*
 * Supplies a lazily created, process-wide DAOFactory whose class is picked by a system property,
 * and exposes database reporting and integrity checking as a management bean. getFactory builds
 * the factory on its first call, registers a DAOManager instance as an MBean, and caches the
 * factory until clearFactoryCache resets it. The integrity check walks every BeanClassEnum and
 * asks each type's DAO to verify itself, so the first failing DAO stops the walk with an
 * exception.
 */
package com.briberia.monako.dao;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.dao.impl.server.ServerDAOFactory;
import com.briberia.monako.data.bean.BeanClassEnum;

import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DAOManager implements DAOManagerMBean
{
    private static final Log log = LogFactory.getLog(DAOManager.class);
    public static final String FACTORY_KEY = "com.briberia.monako.dao.factoryImpl";
    private static final String DEFAULT_DAO_FACTORY = ServerDAOFactory.class.getName();
    private static DAOFactory instance;

    private DAOManager()
    {
    }

    /**
     * DAOFactory creator for context The current version is a simple Singleton that relies in a system property named
     * <code>com.briberia.monako.dao.factoryImpl</code> if set, its value will determine which implementation of the
     * DAOFactory the manager will return; by default, it returns the server implementation
     *
     * @return Reference to factory implementation
     *
     * @throws DAOManagerException if the factory class cannot be instantiated
     */
    public static synchronized DAOFactory getFactory()
        throws DAOManagerException
    {
        if( instance == null )
        {
            // The property holds a fully qualified class name, and when it is unset the server
            // factory is used. newInstance needs an accessible no-argument constructor.
            String factoryClassName = System.getProperty( FACTORY_KEY, DEFAULT_DAO_FACTORY );

            try
            {
                Class<DAOFactory> factoryClass = (Class<DAOFactory>) Class.forName( factoryClassName );
                instance = factoryClass.newInstance();
            }
            catch( ClassNotFoundException ex )
            {
                throw new DAOManagerException
                    ( "Cannot instanciate the DAOFactory since Class " + factoryClassName +
                      " cannot be found", ex );
            }
            catch( InstantiationException ex )
            {
                throw new DAOManagerException
                    ( "Cannot instanciate the DAOFactory since Class " + factoryClassName +
                      " is not instanciable", ex );
            }
            catch( IllegalAccessException ex )
            {
                throw new DAOManagerException
                    ( "Cannot instanciate the DAOFactory since Class " + factoryClassName +
                      " is not accessible", ex );
            }

            try
            {
                // A failed registration is only logged, so the factory is still returned.
                // Registration is attempted on every call that builds a new factory, including
                // each rebuild after clearFactoryCache.
                MBeanUtils.registerMBean( new DAOManager(), MBEAN_NAME, DAOManagerMBean.class );
            }
            catch( Exception e )
            {
                log.error( "init - Failed to register DAOManager MBean: " + e.getMessage() );
            }
        }

        return instance;
    }

    public String generateDatabaseReport()
    {
        return DAOUtil.getDatabaseReport();
    }


    public boolean reportDatabaseIntegrity()
        throws DataConstraintException, DAOException, DAOManagerException
    {
        checkDatabaseIntegrity();
        // Returns true only when the check finishes; any integrity failure propagates as an
        // exception rather than a false result.
        return true;
    }

    public static void checkDatabaseIntegrity()
        throws DataConstraintException, DAOException, DAOManagerException
    {
        Iterator<BeanClassEnum<?>> daoIterator = BeanClassEnum.iterator();
        
       
        while( daoIterator.hasNext() )
        {
            BeanClassEnum<?> daoClass = daoIterator.next();
            BeanDAO<?> dao = getFactory().getBeanDAO( daoClass );
            dao.checkDAOIntegrity();
        }
    }

    public static synchronized void clearFactoryCache()
    {
        // The next getFactory call rereads the system property and builds a new factory; DAOs
        // obtained from the old one are left as they are.
        instance = null;
    }

}
