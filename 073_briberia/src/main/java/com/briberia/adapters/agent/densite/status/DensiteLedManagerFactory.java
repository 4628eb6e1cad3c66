/*
 * Lazily creates and caches one DensiteLedManager, built reflectively from the class named in a
 * system property, or else a DensiteSingleLedManagerImpl.
 */
package com.briberia.adapters.agent.densite.status;

import java.lang.reflect.Constructor;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DensiteLedManagerFactory {
	
	private static DensiteLedManagerFactory instance;
	private Log log = LogFactory.getLog(DensiteLedManagerFactory.class);
    private DensiteLedManager ledManager;
	
	public static DensiteLedManagerFactory getInstance() {
		if (instance == null) {
			instance = new DensiteLedManagerFactory();
		}
		return instance;
	}
	
	/**
	 * Get the densite led manager, depending on the system property
	 * "com.briberia.adapters.agent.densite.status.DensiteLedManagerClass", 
	 * default to an instance of DensiteSingleLedManagerImpl
	 * @return the led manager
	 */
	public DensiteLedManager getDensiteLedManager() {
        // The property is read only on the first call; once a manager is cached, later changes to
        // it have no effect.
        if (ledManager == null) {
            String className = System
                    .getProperty("com.briberia.adapters.agent.densite.status.DensiteLedManagerClass");
            if (!StringUtils.isEmpty(className)) {
                try {
                    Class<?> klass = Class.forName(className);
                    // The named class needs a public no-argument constructor; a missing class or
                    // constructor, or a throwing constructor, is logged and falls through to the
                    // default.
                    Constructor<?> constructor = klass.getConstructor();
                    Object object = constructor.newInstance();
                    // An object that does not implement DensiteLedManager is dropped without a
                    // log, leaving ledManager null so the default is used.
                    if (object instanceof DensiteLedManager) {
                        ledManager = (DensiteLedManager) object;
                    }
                } catch (Exception e) {
                    log.error("Failed to create DensiteLedManager.", e);
                }
            }
            if (ledManager == null) {
            	ledManager = new DensiteSingleLedManagerImpl();
            }
        }
        return ledManager;
	}
}
