/*
 * Registers a service proxy with Jini lookup services through a JoinManager, reusing a service ID
 * saved in a file when one exists and otherwise letting lookup assign one that sidHandler
 * receives. Subclasses supply the file name and attributes, then call doServiceStartup, which also
 * installs a shutdown hook that ends the registration and starts a thread that sleeps
 * indefinitely.
 */
package com.briberia.icontrol.service.framework;

import com.briberia.icontrol.tools.PropertiesHelper;

import java.io.IOException;
import java.util.Arrays;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.discovery.LookupDiscoveryManager;
import net.jini.lookup.JoinManager;
import net.jini.lookup.ServiceIDListener;

import org.apache.log4j.Logger;

/**
 * Jini Service assistant class
 */
public abstract class JiniServiceWrapper implements ServiceStarter {

	static {
		PropertiesHelper.load();
	}
	
	private static final Logger log = Logger.getLogger(JiniServiceWrapper.class);
	
	/** jini service registration handler */
	private JoinManager join;
	
	/**
	 * Built in the constructor from the same file name that doServiceStartup reads, so a newly
	 * assigned ID reaches the handler made for that file.
	 */
	private final ServiceIDListener sidHandler;

	protected class Sleeper implements Runnable {
		
		public Sleeper() {}
		
		public void run() {
			try {
				while (true) {
					// Sleeping in a loop rather than once means the thread never finishes on its
					// own; only an interrupt ends it, and that is logged as an error.
					Thread.sleep(Long.MAX_VALUE);
				}
			}
			catch(InterruptedException x) {
				log.error("Sleeper.run - interrupted", x);
			}
		}
	}
	
	public JiniServiceWrapper() {
		// Called from the constructor before subclass fields are initialized, so implementations
		// must return the name without relying on their own instance state.
		String sidFile = getServiceIdFileName();
		sidHandler = ServiceUtils.createServiceIdFileHandler(sidFile);
	}
	
	protected abstract String getServiceIdFileName();
	protected abstract Entry[] getServiceAttributes();

	protected JoinManager getJoinManager() {
		return join;
	}
	
	protected void doServiceStartup(Object serviceProxy) throws IOException {
		String fileName = getServiceIdFileName();
		ServiceID sid = ServiceUtils.loadServiceId(fileName);
		if (sid != null)
			log.info("initService - using saved SID from " + fileName);
		else
			log.info("initService - will use new SID from lookup");
		
		Entry[] attribs = getServiceAttributes();
		if (log.isDebugEnabled())
			log.debug("initService - joining as " + Arrays.asList(attribs));

		LookupDiscoveryManager mgr = ServiceUtils.createLookupManager();
		// A saved ID makes the JoinManager register under that fixed ID; without one, sidHandler
		// is passed so it is told the ID that lookup assigns.
		if (sid != null)
			join = new JoinManager(serviceProxy, attribs, sid, mgr, null);
		else
			join = new JoinManager(serviceProxy, attribs, sidHandler, mgr, null);
			
		// Each call to doServiceStartup adds another hook and another sleeper thread.
		Runtime.getRuntime().addShutdownHook(new Thread("Shutdown hook") {
			@Override
			public void run() {
				shutdown();
			}
		});
		new Thread(new Sleeper(), "Sleeper task").start();
	}

	protected void shutdown() {
		log.info("shutdown");
		JoinManager join = getJoinManager();
		// join is still null if shutdown runs before doServiceStartup has created it.
		if (join != null) 
			join.terminate();
	}
	
}
