/*
 * Supplies the process-wide DAOFactory through a lazily created singleton. The factory class is
 * chosen from a system property. If that property is unset, the class cannot be loaded or
 * instantiated, or it is not a DAOFactory, a Hibernate factory is used instead.
 */
package com.briberia.icontrol.gsm.data.dao;

import com.briberia.icontrol.gsm.data.dao.hibernate.HbDAOFactory;

import org.apache.log4j.Logger;

/**
 * A singleton class for returning the DAOFactory.
 *
 */
public final class DatabaseLoader {

    private static final Logger log = Logger.getLogger(DatabaseLoader.class);

    /**
     * System level switch value indicating the {@link DAOFactory} type to use.
     */
    public static final String DAO_FACTORY_PROPERTY
        = "icontrol.gsm.dao.factory";

    private static DatabaseLoader instance;
    private DAOFactory daoFactory;

    private DatabaseLoader() {
    }

    /**
     * Returns the singleton instance.
     *
     * @return The singleton instance.
     */
    public static DatabaseLoader getInstance() {
        // The instance is created on first call and reused afterwards.
        if (instance == null) {
            instance = new DatabaseLoader();
        }
        return instance;
    }

    /**
     * Returns the DAO factory.
     *
     * @return The DAO factory.
     */
    public DAOFactory getDAOFactory() {
        // The factory is created once and cached, so later changes to the system property have no
        // effect on this instance.
        if (daoFactory == null) {
            daoFactory = createDAOFactory();
        }
        return daoFactory;
    }

    private static DAOFactory createDAOFactory() {
        DAOFactory fac = createConfiguredFactory();
        // A null factory here means any configuration failure, and it has already been logged.
        if (fac == null) {
            fac = new HbDAOFactory();
        }
        return fac;
    }

    private static Class getConfiguredFactoryClass() {
        Class result = null;
        String name = System.getProperty(DAO_FACTORY_PROPERTY);
        if (name != null) {
            try {
                // A ClassNotFoundException is logged and yields null, which leads to the default
                // factory.
                result = Class.forName(name);
            } catch (ClassNotFoundException x) {
                log.error("getFactoryClass - failed to load class: " + name, x);
            }
        }
        return result;
    }

    private static DAOFactory createConfiguredFactory() {
        DAOFactory result = null;
        Class type = getConfiguredFactoryClass();
        if (type != null) {
            try {
                // newInstance needs an accessible no-argument constructor. The cast sits inside
                // the try, so a class that does not implement DAOFactory is logged and falls back
                // like any other failure.
                result = (DAOFactory) type.newInstance();
            } catch (Exception x) {
                log.error("getFactoryClass - failed to create instance", x);
            }
        }
        return result;
    }
}
