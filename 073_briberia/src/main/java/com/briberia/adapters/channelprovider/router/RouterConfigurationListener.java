/*
 * Keeps a process-wide cache of logical routers by name, filled asynchronously by router locators.
 * getRouter returns a cached router at once. For a name not seen before, it starts one locator and
 * waits up to ten seconds for the locator's listener callback to store the router and wake waiting
 * threads. A name whose locator already exists is never waited on again, so lookups made before
 * discovery return null immediately. Both maps are synchronized and are also used as monitors for
 * the compound steps.
 */
package com.briberia.adapters.channelprovider.router;

import com.briberia.adapters.agent.router.locator.RouterLocator;
import com.briberia.adapters.agent.router.locator.RouterLocatorListener;
import com.briberia.adapters.agent.router.locator.RouterLocatorManager;
import com.briberia.commons.management.Pokable;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Locates logical routers by name and keeps the ones found.
 * 
 */
public class RouterConfigurationListener {

	private static final Log log = LogFactory.getLog(RouterConfigurationListener.class);

	/**
	 * Milliseconds, so the total wait for a newly started locator is ten seconds.
	 */
	private static final int FIND_ROUTER_TIMEOUT = 10 * 1000;
	
	private final ConnectedRouterListener connectedRouterListener = new ConnectedRouterListener();
	private final Map<String, LogicalRouter> logicalRouters = Collections.synchronizedMap(new HashMap<String, LogicalRouter>());
	private final Map<String, RouterLocator> routerLocators = Collections.synchronizedMap(new HashMap<String, RouterLocator>());
	
	/**
	 * Created eagerly and shared by all callers through getInstance.
	 */
	private static RouterConfigurationListener instance = new RouterConfigurationListener();
	
	public static RouterConfigurationListener getInstance() {
		return instance;
	}
	
	/**
	 * Get a LogicalRouter for the given router name, or null if router not found.
	 */
	public LogicalRouter getRouter(String routerName) {
		LogicalRouter logicalRouter = logicalRouters.get(routerName);
		if (logicalRouter != null) {
			return logicalRouter;
		}
		// Only the call that creates the locator waits; concurrent callers find the name already
		// registered and get null.
		if (registerLogicalRouter(routerName)) {
			synchronized (logicalRouters) {
				try {
					// The remaining time is recomputed after each wake-up, so notifications for
					// other routers do not lengthen the total wait. Checking while holding the
					// lock ensures a notifyAll from updateLogicalRouter cannot slip in between the
					// check and the wait. An interrupt ends the wait early and falls through to a
					// final lookup.
					long end = System.currentTimeMillis() + FIND_ROUTER_TIMEOUT, left;
					while (logicalRouters.get(routerName) == null && (left = end - System.currentTimeMillis()) > 0) {
						logicalRouters.wait(left); // Give the new locator time to find the router
					}
				} catch (InterruptedException e) {
				}
				return logicalRouters.get(routerName);
			}
		}
		return null;
	}
	
	private boolean registerLogicalRouter(String logicalRouterName) {
		// Locking makes the check and the creation atomic, so one name never gets two locators.
		// Entries are never removed, so each name is located once for the life of the instance.
		synchronized (routerLocators) {        			
			if (routerLocators.keySet().contains(logicalRouterName)) {
				return false; // Locator already listening for those routers
			} else {
				log.info("Starting locator for router: " + logicalRouterName);
				RouterLocator routerLocator = RouterLocatorManager.getRouterLocatorFactory().createRouterLocator(logicalRouterName);
				routerLocator.addListener(connectedRouterListener);
				routerLocators.put(logicalRouterName, routerLocator);
				return true;
			}
		}
	}
	
	/**
	 * One listener instance is registered on every locator and forwards each found router to
	 * updateLogicalRouter.
	 */
	private class ConnectedRouterListener implements RouterLocatorListener {

		public void routerFound(RouterClient routerClient) {
			updateLogicalRouter(routerClient);			
		}
	}
		
	private void updateLogicalRouter(RouterClient routerClient) {
		String logicalRouterName = routerClient.getRouterName();
		log.debug("Logical router found: " + logicalRouterName);
		
		LogicalRouter logicalRouter = routerClient.getRouter();
		// The put and notifyAll run under the monitor the waiters hold, and a later discovery
		// under the same name replaces the cached router.
		synchronized (logicalRouters) {
			logicalRouters.put(logicalRouterName, logicalRouter);
			logicalRouters.notifyAll();
		}
	}
	
	/**
	 * Checks only the cache; unlike getRouter, it never starts a locator or waits.
	 */
	public boolean isRouterFound(String logicalRouterName) {
        return (logicalRouters.get(logicalRouterName) != null);
	}
	
	public boolean isRouterReady(String logicalRouterName) {
	    LogicalRouter logicalRouter = logicalRouters.get(logicalRouterName);
	    if (logicalRouter == null) {
	        return false;
	    }
	    
	    // A Pokable router is probed with poke(), and a RuntimeException counts as not ready; any
	    // other cached router counts as ready at once.
	    if (logicalRouter instanceof Pokable) {
            Pokable pokable = (Pokable) logicalRouter;
            try {	            
	            pokable.poke();
	            return true;
            } catch (RuntimeException e) {
            	return false;
            }
	        
	    } else {
	        return true;
	    }

	}
}
