/*
 * Builds ImportConfigurationSteps objects by reflection. Callers get the shared factory from
 * getInstance, then call getImportConfigurationSteps, which instantiates the class named by a
 * system property. If the property is unset, it falls back to the no-op
 * ImportConfigurationStepsIcImpl. If loading or construction fails, it logs the error and returns
 * null.
 */
package com.briberia.icontrol.routers.nv9000virtual;

import org.apache.log4j.Logger;

/**
 * Factory class to create an ImportConfigurationSteps Object
 */
public class ImportConfigurationStepsFactory {

    private static ImportConfigurationStepsFactory importConfigurationStepsFactory = null;
    
    private static final Logger log = Logger.getLogger(ImportConfigurationStepsFactory.class);
    
    /**
     * Protected, so instances come only through getInstance or a subclass.
     */
    protected ImportConfigurationStepsFactory() {
        super();
    }
    
    public static ImportConfigurationStepsFactory getInstance() {
        // The first call creates the factory, and later calls return that same object.
        if (importConfigurationStepsFactory == null)
        {
            importConfigurationStepsFactory = new ImportConfigurationStepsFactory();
        }
        return importConfigurationStepsFactory;
    }
    
    /**
     * Creates a ImportConfigurationSteps of the class named by the
     * "icontrol.router.importConfigurationSteps" system property
     *  
     * @return a ImportConfigurationSteps object, or null if it could not be created
     */
    public ImportConfigurationSteps getImportConfigurationSteps() {
        // The property is read on every call, so a change made at runtime affects the next object
        // returned.
        String cl = System.getProperty(
                "icontrol.router.importConfigurationSteps",
                "com.briberia.icontrol.routers.nv9000virtual.ImportConfigurationStepsIcImpl");
        ImportConfigurationSteps ics = null;

        try {
            // The named class needs an accessible no-argument constructor, and each call returns a
            // new object.
            ics = (ImportConfigurationSteps) Class.forName(cl).newInstance();
        }
        catch (ClassNotFoundException x) {
            log.error("getImportConfigurationSteps - ", x);
        }
        catch (InstantiationException x) {
            log.error("getImportConfigurationSteps - ", x);
        }
        catch (IllegalAccessException x) {
            log.error("getImportConfigurationSteps - ", x);
        }
        
        // This is null when any of the three caught failures occurred, so callers must check for
        // null.
        return ics;
    }
}
