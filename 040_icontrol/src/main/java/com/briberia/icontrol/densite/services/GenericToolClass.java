package com.briberia.icontrol.densite.services;

import java.lang.reflect.Method;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * This class permits to register some handler in a <code>Map</code>, then be able, to call reflectively
 * any method that are in us. 
 */
public class GenericToolClass {
    
    private static final Logger log = Logger.getLogger(GenericToolClass.class);

    /**
     * Register a public method of this class under a <code>String</code> key.
     * 
     * @param map Map to the registration of the method
     * @param key String to the current key 
     * @param methodName Name of the method in this class
     * @param params Parameter of the method
     * @throws NoSuchMethodException When the method name is not found
     */
    protected void registerHandler2(Map map, String key, String methodName, Class[] params)
            throws NoSuchMethodException {
        if (log.isDebugEnabled()) {
            log.debug("registerHandler2 - methodName: " + methodName);
        }
        // getMethod looks on the runtime subclass and finds only public methods, inherited ones
        // included. The handler must be public and params must match its signature exactly.
        Method method = this.getClass().getMethod(methodName, params);
        map.put(key, method);
    }

}
