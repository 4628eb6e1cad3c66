/*
 * Client-side check of Jini discovery over the relay: it routes all RMI sockets through the relay
 * socket factory, starts unicast discovery of one lookup locator, logs each discovered or
 * discarded event, and sleeps so the process stays up.
 */
package com.briberia.icontrol.socket.relay.test;

import com.briberia.icontrol.socket.ReverseConnectRelayRMISocketFactory;

import java.rmi.server.RMISocketFactory;

import net.jini.core.discovery.LookupLocator;
import net.jini.discovery.DiscoveryEvent;
import net.jini.discovery.DiscoveryListener;
import net.jini.discovery.LookupLocatorDiscovery;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class TestJiniClient {
	private static final Logger log = Logger.getLogger(TestJiniClient.class);

	static {
        log.setLevel(Level.DEBUG);
        BasicConfigurator.configure();
    }

	public static void main(String args[]) throws Exception {

		// Must be set before any RMI connection is made; it applies to the whole JVM and can only
		// be set once.
		RMISocketFactory.setSocketFactory(new ReverseConnectRelayRMISocketFactory());
		
		log.info("Finding the lookup...");
		// The host comes from the icontrol.services.unicast property with a built-in default, and
		// the port is 4160.
		final LookupLocatorDiscovery discovery = new LookupLocatorDiscovery(
				new LookupLocator[] { new LookupLocator("jini://" + System.getProperty("icontrol.services.unicast", "10.0.24.158") + ":4160") });
		discovery.addDiscoveryListener(new DiscoveryListener() {
			public void discarded(DiscoveryEvent event) {
				log.info("Discarded: " + event);
			}
			public void discovered(DiscoveryEvent event) {
				log.info("Discovered: " + event);
			}
		});
		
		Thread.sleep(Long.MAX_VALUE);
	}
}
