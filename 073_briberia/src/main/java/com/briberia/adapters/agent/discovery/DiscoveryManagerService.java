/*
 * Starts a discovery manager whose class name comes from the "DiscoveryManager" init argument. It
 * does this by reflectively calling that class's static getInstance method and discarding the
 * result.
 */
package com.briberia.adapters.agent.discovery;

import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.commons.lang.ServiceException;

import java.lang.reflect.Method;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DiscoveryManagerService extends AbstractAgent {

    private static final Log log = LogFactory.getLog(DiscoveryManagerService.class);

    public void init(Map arguments) throws ServiceException {
        log.debug("Starting discovery service ...");
        try {
            //do it by reflection assuming the class has a static "getInstance()"
            final Class<?> discoveryManager = Class.forName((String) arguments.get("DiscoveryManager"));
            // getDeclaredMethod finds only a no-argument getInstance declared on that class itself
            // and ignores inherited ones.
            final Method getMethod = discoveryManager.getDeclaredMethod("getInstance");
            // The null target works only for a static method. Any failure in lookup or invocation
            // is wrapped in a ServiceException.
            getMethod.invoke(null);

        } catch (Exception e) {
            throw new ServiceException("Failed to start the DiscoveryManagerService.", e);
        }
        log.debug("Discovery service started.");
    }
}
