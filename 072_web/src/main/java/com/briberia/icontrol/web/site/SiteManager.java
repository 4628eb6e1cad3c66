package com.briberia.icontrol.web.site;

/**
 * The SiteManager is responsible for getting a SiteFactory instance based on a system property
 */
public class SiteManager {

    private static final String FACTORY_KEY = "com.briberia.icontrol.web.site.factoryImpl";
    private static final String DEFAULT_SITE_FACTORY =
    	com.briberia.icontrol.web.site.impl.ICWSiteFactory.class.getName();

    private static SiteFactory instance;

    private SiteManager() {
    }

    /**
     * Returns an instance of the SiteFactory defined in the 
     * system property identified by FACTORY_KEY
     * @see #FACTORY_KEY
     * @throws RuntimeException in case of any problem instanciating the SiteFactory
     *         instance.
     */
    public static SiteFactory getSiteFactory() {

        // The factory is created once and reused. A failed attempt leaves instance null, so the
        // next call tries again.
        if (instance == null) {
            // The property is read only until a factory has been created, so changing it
            // afterwards has no effect.
            String factoryClassName = System.getProperty(FACTORY_KEY,
                                                         DEFAULT_SITE_FACTORY);
            try {
                Class factoryClass = Class.forName(factoryClassName);
                // The named class must implement SiteFactory and have an accessible no-argument
                // constructor. Otherwise a RuntimeException or ClassCastException is thrown.
                instance = (SiteFactory) factoryClass.newInstance();
            }
            catch (ClassNotFoundException ex) {
                throw new RuntimeException(
                    "getSiteFactory - Cannot instanciate the SiteFactory since "+
                        "Class " + factoryClassName +
                        " cannot be found", ex);
            }
            catch (InstantiationException ex) {
                throw new RuntimeException(
                    "getSiteFactory - Cannot instanciate the SiteFactory since " +
                        "Class " + factoryClassName + " is not instanciable", ex);
            }
            catch (IllegalAccessException ex) {
                throw new RuntimeException(
                    "getSiteFactory - Cannot instanciate the SiteFactory since " +
                        "Class " + factoryClassName + " is not accessible", ex);
            }
        }

        return instance;
    }

}
