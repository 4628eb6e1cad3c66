/*
 * Builds HbDatabaseManager instances from stored properties and managed classes, and hands out
 * DAOs bound to a given manager. setProperties and setManagedClasses are expected before
 * getDatabaseManager; missing values are only warned about and are passed on as null. Every
 * getDatabaseManager call creates a new manager. The DAO getters cast their argument, so they need
 * an HbDatabaseManager.
 */
package com.briberia.icontrol.gsm.data.dao.hibernate;

import com.briberia.icontrol.gsm.data.dao.DAOFactory;
import com.briberia.icontrol.gsm.data.dao.DatabaseManager;
import com.briberia.icontrol.gsm.data.dao.EventDAO;
import com.briberia.icontrol.gsm.data.dao.IncidentDAO;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Hibernate-based DAO factory.
 */
public class HbDAOFactory implements DAOFactory {

	private static final Logger log = Logger.getLogger(HbDAOFactory.class);

    private Properties properties;
    private Class[] classes;

    // Dynamic instance creation
 
    public synchronized DatabaseManager getDatabaseManager() {

        if (properties == null)
            log.warn("getDatabaseManager - properties unitialized");
        if (classes == null)
            log.warn("getDatabaseManager - classes unitialized");

        return new HbDatabaseManager(properties, classes);
    }

    public int getType() {
    	return 1;
    }

    public EventDAO getEventDAO(DatabaseManager db) {
        // The event DAO gets its own metadata DAO, and both share the same manager.
        HbMetaDataDAO hbMetaDataDAO = new HbMetaDataDAO( (HbDatabaseManager) db);
        return new HbEventDAO( (HbDatabaseManager) db, hbMetaDataDAO);
    }

    public IncidentDAO getIncidentDAO(DatabaseManager db) {
        return new HbIncidentDAO((HbDatabaseManager) db);
    }

    public void setProperties(Properties props) {
        properties = props;
    }

    public void setManagedClasses(Class[] classes) {
        this.classes = classes;
    }

}
