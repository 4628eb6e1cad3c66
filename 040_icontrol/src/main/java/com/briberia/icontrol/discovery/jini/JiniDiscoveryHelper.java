package com.briberia.icontrol.discovery.jini;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Prepares a client's Jini discovery of the application server's lookup service: the codebase
 * its proxies are annotated with and the unicast locations it looks in. Settings given on the
 * command line are kept.
 */
public class JiniDiscoveryHelper {

    /** The hosts, separated by commas, whose lookup services the clients look in by unicast. */
    public static final String UNICAST_LOCATIONS = "icontrol.client.multiunicastlist";

    public static final String CODEBASE = "java.rmi.server.codebase";

    private JiniDiscoveryHelper() {
    }

    /** The address of this host; the loopback address if it has none. */
    public static String getHostIpAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress().getHostAddress();
        }
    }

    /** Sets the codebase to the application server's web server, unless one is set. */
    public static void setupCodebase(String serverAddress) {
        if (System.getProperty(CODEBASE) == null) {
            System.setProperty(CODEBASE, "http://" + serverAddress + "/");
        }
    }

    /**
     * Sets the unicast locations to the application server, unless they are set.
     * @return the unicast locations
     */
    public static String setupUnicastLocations(String serverAddress) {
        if (System.getProperty(UNICAST_LOCATIONS) == null) {
            System.setProperty(UNICAST_LOCATIONS, serverAddress);
        }
        return System.getProperty(UNICAST_LOCATIONS);
    }
}
