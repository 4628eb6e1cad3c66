package com.briberia.icontrol.socket.relay.utils;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.apache.log4j.Logger;

public class MBeanUtils {

	private static final Logger log = Logger.getLogger(MBeanUtils.class);

	/**
	 * Static fields initialize in textual order, so log must stay above this line;
	 * getPlatformMBeanServer logs and would hit a null log otherwise.
	 */
	private static final MBeanServer mBeanServer = getPlatformMBeanServer();

	/**
	 * Returns the first MBean server found, or the platform MBean server if none was found.
	 *
	 * @return MBeanServer The MBean server to use
	 */
	public static MBeanServer getPlatformMBeanServer() {
		MBeanServer mBeanServer;
		// If any server is already registered with the factory in this JVM, the first one found is
		// used instead of the platform server.
		ArrayList<MBeanServer> servers = MBeanServerFactory.findMBeanServer(null);

		if (log.isDebugEnabled()) {
			for (MBeanServer server : servers) {
				log.debug("JMX server found " + server + ".");
			}
		}
		if (servers.isEmpty()) {
			mBeanServer = ManagementFactory.getPlatformMBeanServer();
		} else {
			mBeanServer = servers.get(0);
		}
		return mBeanServer;
	}

	/**
	 * Convenience method to register an MBean to the platform MBean server.
	 *
	 * @param mbean The MBean to register. It can be any object which follows the JMX rules or implements <code>DynamicMBean</code>.
	 * @param name The object name of the MBean.
	 * @param mbeanInterface The <code>Class</code> instance of the MBean interface.
	 * @throws InstanceAlreadyExistsException The MBean is already registered
	 * @throws MBeanRegistrationException Cannot register the MBean
	 * @throws NotCompliantMBeanException The provided object is not compliant to the JMX rules
	 * @throws MalformedObjectNameException The object name is not well-formed
	 * @throws NullPointerException The object name is null
	 */
	public static void registerMBean(Object mbean, String name, Class mbeanInterface) throws
		InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException, MalformedObjectNameException, NullPointerException {
		// With no server, registration is skipped with an error log and no exception.
		if (mBeanServer != null) {
			Object mbeanToRegister = mbean;

			// Fully qualified names are compared, so a class com.x.Relay with interface
			// com.x.RelayMBean is registered as is; any other interface gets a StandardMBean
			// wrapper.
			if (!mbeanInterface.getName().equals(mbean.getClass().getName() + "MBean")) {
				mbeanToRegister = new StandardMBean(mbean, mbeanInterface);
			}

			// Registering the same name twice throws InstanceAlreadyExistsException.
			mBeanServer.registerMBean(mbeanToRegister, new ObjectName(name));
			log.info("Registered MBean " + name + ".");
		} else {
			log.error("Unable to get platform MBean server to register MBean" + name);
		}
	}
}
