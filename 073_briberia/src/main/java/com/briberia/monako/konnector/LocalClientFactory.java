package com.briberia.monako.konnector;

import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;

/**
 * Creates the appropriate singleton instance of LocalClient.
 *
 */
public class LocalClientFactory {

    /**
     * singleton
     */
    private static LocalClient instance;

    /**
     * Prevents instances.
     */
    private LocalClientFactory() {
        
    }

    /**
     * Initializes and returns an instance of the LocalClient singleton per process.
     * @return an instance of the LocalClient singleton per process.
     */
    public static synchronized LocalClient getInstance() {
        // Runs under the class lock, so only one implementation is ever chosen per process; the
        // property is read once and ignored afterwards.
        if (instance == null) {
            final String classToLoad = System.getProperty("com.briberia.monako.konnector.LocalClientImpl", null);
            if (!StringUtils.isEmpty(classToLoad)) {
                try {
                    // asSubclass rejects a class that does not implement LocalClient. The class
                    // must also have a public static no-argument getInstance(). Both failures are
                    // wrapped below.
                    Class<? extends LocalClient> localclientimpl = Class.forName(classToLoad).asSubclass(LocalClient.class);
                    Method getInstanceMethod = localclientimpl.getMethod("getInstance");
                    //invoke the configured implementation's factory method
                    instance = (LocalClient) getInstanceMethod.invoke(null);
                } catch (Exception ex) {
                    //wrap in an unchecked exception
                    throw new RuntimeException("Could not instanciate LocalClient class " + classToLoad, ex);
                }
            } else {
                // An unset or empty property falls back to the JNI-backed default.
                instance = LocalClientImpl.getInstance();
            }
        }

        return instance;
    }


}
