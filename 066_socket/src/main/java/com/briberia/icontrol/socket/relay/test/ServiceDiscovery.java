/*
 * Watches a Jini network and logs what it sees. The constructor sets up lookup discovery for all
 * groups plus one unicast locator, wraps it in a ServiceDiscoveryManager with lease renewal, and
 * opens a lookup cache that reports service additions, changes and removals back to this object.
 * The same object also hears when lookup services are discovered or discarded, and it keeps a map
 * from each registrar's ServiceID to its host. main builds one instance and then only keeps the
 * process alive.
 */
package com.briberia.icontrol.socket.relay.test;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.discovery.DiscoveryEvent;
import net.jini.discovery.DiscoveryListener;
import net.jini.discovery.LookupDiscovery;
import net.jini.discovery.LookupDiscoveryManager;
import net.jini.lease.LeaseRenewalManager;
import net.jini.lookup.ServiceDiscoveryEvent;
import net.jini.lookup.ServiceDiscoveryListener;
import net.jini.lookup.ServiceDiscoveryManager;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * ServiceDiscovery class find all Jini services
 */
public class ServiceDiscovery implements ServiceDiscoveryListener, DiscoveryListener {
	private static final Logger log = Logger.getLogger(ServiceDiscovery.class);

	/** The usual main thing to start the program */
	public static void main(String[] argv) throws Exception {
		new ServiceDiscovery();

		// Nobody will shut me down, so wait forever
        while (true) {
            try {
                // Sleeping Long.MAX_VALUE milliseconds is effectively forever; an interruption is
                // logged and the loop sleeps again, so main never returns.
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException ex) {
            	log.error("main - interrupted", ex);
            }
        }
	}


	public ServiceDiscovery() {
		// Start looking for a lookup service

		log.info("<init> - using codebase " + System.getProperty("java.rmi.server.codebase"));
		ServiceDiscoveryManager clientMgr = null;
		try {
			String groups[] = null;
			groups = LookupDiscovery.ALL_GROUPS;
			log.info("<init> - Multicast discovery disabled. You can enable it " +
					"by setting the jini.multicast java property to true");

			// Do this if you want to use unicast discovery
	
			LookupLocator[] loca = {
					new LookupLocator("jini://" + System.getProperty("icontrol.services.unicast", "10.6.4.87") + ":4160") };
			// The unicast host comes from the icontrol.services.unicast property, falling back to
			// a built-in default, and the port is always 4160.
			LookupDiscoveryManager mgr = new LookupDiscoveryManager(groups,
					loca, this);

			clientMgr = new ServiceDiscoveryManager(mgr, new LeaseRenewalManager());
		} catch (Exception e) {
			e.printStackTrace();
			// Any setup failure ends the JVM, so clientMgr is never null when the lookup cache is
			// created below.
			System.exit(1);
		}

		try {
			// After this the service callbacks arrive from the manager's threads, not from main.
			clientMgr.createLookupCache(null, null, this);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	/** new device registered with the lookup service */
	public void serviceAdded(ServiceDiscoveryEvent evt) {
		ServiceItem postItem = evt.getPostEventServiceItem();
		log.info("Service appeared: " + postItem.service.getClass() + " " +
				Arrays.asList(postItem.attributeSets));
	}

	public void serviceChanged(ServiceDiscoveryEvent evt) {
		ServiceItem postItem = evt.getPostEventServiceItem();
		log.info("Service changed: " + postItem.service.getClass());
	}

	public void serviceRemoved(ServiceDiscoveryEvent evt) {
		ServiceItem preItem = evt.getPreEventServiceItem();
		log.info("Service disappeared: " + preItem.service.getClass() + " " +
				Arrays.asList(preItem.attributeSets));
	}

	/**
	 * Field initializers run before the constructor body, so this map already exists when
	 * discovery starts and the callbacks may fire.
	 */
	private Map serviceLocatorMap = new HashMap();

	static {
			BasicConfigurator.configure();
	}

	/**
	 * Called when disconnected from a lookup service
	 */
	public void discarded(DiscoveryEvent evt) {
		ServiceRegistrar[] registrars = evt.getRegistrars();
		for (int n = 0; n < registrars.length; n++) {
			// remove returns null for a registrar whose host was never stored, for instance when
			// getLocator failed in discovered, and the log then shows null.
			String hip = (String) serviceLocatorMap.remove(registrars[n].
					getServiceID());
			log.info("discarded - lost a service locator on: " + hip);
		}
	}

	/**
	 * Called when connected to a lookup service
	 */
	public void discovered(DiscoveryEvent evt) {
		ServiceRegistrar[] registrars = evt.getRegistrars();
		for (int n = 0; n < registrars.length; n++) {
			String hip;
			try {
				// getLocator is a remote call; if it fails, the error is logged and that registrar
				// is left out of the map.
				hip = registrars[n].getLocator().getHost();
				log.info("discovered - found a service locator on: " + hip);
				serviceLocatorMap.put(registrars[n].getServiceID(), hip);
			} catch (RemoteException re) {
				log.info("discovered" + re.getMessage());
			}
		}
	}

}
