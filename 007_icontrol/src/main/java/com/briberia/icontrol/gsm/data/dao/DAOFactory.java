package com.briberia.icontrol.gsm.data.dao;

import java.util.Properties;

/**
 * A factory for creating the DAOs and DatabaseManagers of specific DAO implementations.
 *
 */
public interface DAOFactory {

    /**
     * A constant for the Hibernate DAO type.
     */
    public static final int TYPE_HIBERNATE = 1;

    /**
     * Returns the type of DAO this factory is for.
     *
     * @return The DAO type.
     */
    public int getType();

    /**
     * Sets the properties for the factory.
     *
     * @param props The properties to set.
     */
    public void setProperties(Properties props);

    /**
     * Inform the factory of the classes that will need to be managed by the factory.
     *
     * @param classes An array of classes to be managed.
     */
    public void setManagedClasses(Class[] classes);

    /**
     * Returns the DatabaseManager for this implementation of the DAO.
     *
     * @return The DatabaseManager for this DAO.
     */
    public DatabaseManager getDatabaseManager();

    /**
     * Returns the EventDAO for this implementation of DAO.
     *
     * @param databaseManager The DatabaseManager to use for this DAO.
     * @return A EventDAO for this implementation of DAO.
     */
    public EventDAO getEventDAO(DatabaseManager databaseManager);

    /**
     * Returns the IncidentDAO for this implementation of DAO.
     *
     * @param databaseManager The DatabaseManager to use for this DAO.
     * @return A IncidentDAO for this implementation of DAO.
     */
    public IncidentDAO getIncidentDAO(DatabaseManager databaseManager);

}
