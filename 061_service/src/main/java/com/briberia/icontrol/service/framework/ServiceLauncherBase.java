/*
 * Common launcher logic. At construction it initializes privilege properties, derives a
 * ServiceInfo and a privilege resource from the subclass's name and version, and resolves the
 * local host. launch then installs a shutdown hook and joins Jini lookup through
 * ServiceUtils.initJiniService, exiting the process on any failure. The hook's shutdown ends that
 * registration first and then shuts the launched service down.
 */
package com.briberia.icontrol.service.framework;

import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.service.ServiceResource2;
import com.briberia.icontrol.tools.PropertiesHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Base class for launching a service. Provides generic implementation for commonly
 * used features such as name assignment.
 */
public abstract class ServiceLauncherBase implements ServiceLauncher {

	static {
		PropertiesHelper.load();
	}
	
	private static final Logger log = Logger.getLogger(ServiceLauncherBase.class);
	
	private final ServiceInfo serviceInfo;
	private final ServiceResource2 privilegeResource;
	private final InetAddress localHost;
	private JoinManager join;

	protected ServiceLauncherBase() {
		PrivilegeManager.initProperties(null);
		// getName and getVersion run here, before subclass fields are initialized, so they must
		// not depend on subclass instance state.
		String name = getName();
		serviceInfo = ServiceUtils.createServiceInfo(name, getVersion());
		privilegeResource = ServiceUtils.createPrivilegeResource(name);
		try {
			this.localHost = InetAddress.getLocalHost();
		} catch (UnknownHostException x) {
			log.error("getHostAddress - localhost unknown", x);
			// Construction fails outright in this case, so the localHost field of every
			// constructed launcher is non-null.
			throw new RuntimeException("unable to get local host info", x);
		}
	}

	/**
	 *  The name of this service e.g. "Rumba controller" or "ATL 9700 controller"
	 */
	protected abstract String getName();
	protected abstract String getVersion();

	public InetAddress getLocalHost() {
		return this.localHost;
	}
	
	public String getHostName() {
		InetAddress host = getLocalHost();
		// Falls back to "?" only if an override of getLocalHost returns null.
		return (host != null) ? host.getHostName() : "?";
	}
	
	public String getFriendlyName() {		
		return getName() + " - " + getHostName();
	}
	
	public ServiceInfo getServiceInfo() {
		return serviceInfo;
	}
	
	public ServiceResource2 getPrivilegeResource() {
		return privilegeResource;
	}
	
	public Entry[] getCustomAttributes() {
		return new Entry[0];
	}

	protected JoinManager getJoin() {
		return join;
	}
	
	public void launch() {
		// setup a shutdown hook so we can clean up after exiting the controller
		final String name = getName() + " shutdown hook";
		
		// The hook is installed before the join so that it also runs on the System.exit below;
		// join is then still null, so shutdown skips terminate but still calls the service's
		// shutdown.
		Runtime.getRuntime().addShutdownHook(new Thread(name) {
			@Override
			public void run() {
				shutdown();
			}
		});
		
		try {
			join = ServiceUtils.initJiniService(this);
		}
		catch(Throwable x) {
			log.fatal("launch - join failed", x);
			System.err.println(x);
			System.err.println(getFriendlyName() + " : fatal error - stopping...");
			System.exit(1);
		}
		
	}
	
	protected void shutdown() {
		log.info("shutdown");
		
		if (join != null)
			join.terminate();
		
		// Runs after the registration is terminated, so the service is no longer advertised when
		// it stops.
		getService().shutdown();
	}

}
