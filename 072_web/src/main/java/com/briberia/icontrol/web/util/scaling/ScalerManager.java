package com.briberia.icontrol.web.util.scaling;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Singleton holding the current Scaling Provider.
 * It dynamically instantiate a new Scaler Provider based on a system property :
 * {@link #SCALER_PROVIDER_KEY}
 * 
 */
public class ScalerManager {
	
    // Utils ------------------------------------------------------------------
    private static final Log log = LogFactory.getLog(ScalerManager.class);
	

	// ATTRIBUTES -------------------------------------------------------------
	/** Property Key used to define the current Screen Scaling Provider */
    private static final String SCALER_PROVIDER_KEY = "com.briberia.icontrol.web.util.scaling.scalerProvider";

    /** Default Scaling Provider  */
    private static final String SCALER_PROVIDER_DEFAULT_CLASS_NAME = "com.briberia.icontrol.web.util.scaling.NoScalingProvider";
    
	/** Singleton instance */
	private static ScalerProvider instance;

	
	// METHODS ----------------------------------------------------------------
	/**
	 * Get the Implementation
	 * @return Scaler Provider
	 */
	public static final ScalerProvider getProvider() {
		if (instance == null) {
            // The property is read only while no instance exists. Changing it after the first
            // successful call has no effect.
            String providerClassName = System.getProperty(SCALER_PROVIDER_KEY, SCALER_PROVIDER_DEFAULT_CLASS_NAME);
		    
		    try {
    			// The named class must implement ScalerProvider and have a public no-argument
    			// constructor. Otherwise the failure is caught below.
    			Class providerClass = Class.forName(providerClassName);
    			instance = (ScalerProvider) providerClass.newInstance();
		    } catch (Exception e) {
		        // The system property itself is overwritten with the default before the retry.
		        // Later readers of the property also see the default class.
		        log.error("getProvider - Cannot instantiate the Class " + providerClassName + 
		                ". We will fallback to the default provider [" + SCALER_PROVIDER_DEFAULT_CLASS_NAME  + "]",e);
		        // set the new default scaler provider.
		        System.setProperty(SCALER_PROVIDER_KEY, SCALER_PROVIDER_DEFAULT_CLASS_NAME);
		        // call getProvider with the new property
		        return getProvider();
		    }
		}
		return instance;
	}
}
