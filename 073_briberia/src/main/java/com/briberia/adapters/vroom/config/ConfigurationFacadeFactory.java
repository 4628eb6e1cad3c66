/*
 * Builds a ConfigurationFacade by loading the class named in CLASS_IMPL and calling its
 * no-argument constructor. Any failure is logged and null returned, so callers must check for
 * null.
 */
package com.briberia.adapters.vroom.config;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfigurationFacadeFactory {

	private static final Log log = LogFactory.getLog(ConfigurationFacadeFactory.class);
	
	public static final String CLASS_IMPL = "com.briberia.adapter.vroom.config.ConfigurationFacadeImpl";
	
	public static ConfigurationFacade getInstance() {
		try {
			Class theClass = Class.forName(CLASS_IMPL);
			return (ConfigurationFacade) theClass.newInstance();
		}
		catch (Exception e) {
			log.error("Unable to create an instance of " + CLASS_IMPL + ".", e);
			return null;
		}
	}
	
}
