package com.briberia.commons.management;

import java.net.MalformedURLException;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXServiceURL;

/**
 * Registers MBeans in this JVM's MBean server (registerMBean and getPlatformMBeanServer come from
 * the socket relay's MBeanUtils) and builds the JMX addresses of the other services.
 */
public class MBeanUtils extends com.briberia.icontrol.socket.relay.utils.MBeanUtils {

    public static boolean isRegistered(String name) throws MalformedObjectNameException {
        return getPlatformMBeanServer().isRegistered(new ObjectName(name));
    }

    public static void unregisterMBean(String name)
            throws MalformedObjectNameException, MBeanRegistrationException, InstanceNotFoundException {
        getPlatformMBeanServer().unregisterMBean(new ObjectName(name));
    }

    /** The RMI connector address of the JMX server of a host and port. */
    public static JMXServiceURL getURL(String host, String port) {
        try {
            return new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + host + ":" + port + "/jmxrmi");
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("bad JMX address " + host + ":" + port, e);
        }
    }

    /** The package of a class, used as the domain of its MBean's name. */
    public static String getPackageName(Class<?> type) {
        String name = type.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(0, dot);
    }
}
