/*
 * Sets the RMI server hostname system property to the local address the machine uses to reach a
 * given host.
 */
package com.briberia.icontrol.routers.common;

import java.net.InetAddress;
import java.net.Socket;

import org.apache.log4j.Logger;

public class Util {
    private static final Logger log = Logger.getLogger(Util.class);
    
    /**
     * Sets the java.rmi.server.hostname property to the local address used
     * when connecting to port 80 of the given remote host
     * 
     */
    public static void setRMIServerHost(String remoteIP) {
        try {
            Socket so = new Socket(remoteIP, 80);
            InetAddress local = so.getLocalAddress();
            String localHost = local.getHostAddress();
            System.setProperty("java.rmi.server.hostname", localHost);
            log.info("setRMIServerHost - using local host " + localHost);
            so.close();
        } catch (Exception e) {
            log.warn(
                    "setRMIServerHost - Exception while trying to set "
                            + "the java.rmi.server.hostname property", e);
        }
    }

}
