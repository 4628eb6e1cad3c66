package com.briberia.icontrol.routers.common;

import java.net.InetAddress;
import java.net.Socket;

import org.apache.log4j.Logger;

public class Util 
{
    private static final Logger log = Logger.getLogger(Util.class);
    
    
	/**
     * Sets the java.rmi.server.hostname property to the local address
     * used to reach the given remote host.
     */
    public static void setRMIServerHost(String remoteIP)
    {
        // NOTE: this method won't work as intended if the system is multihomed,
        // because the socket may select the default outgoing network interface
        // to talk to the remoteIP instead of the external interface facing the
        // rest of the local network
        try
        {
            // Connecting is what makes the OS choose a local interface, so the remote host must
            // accept on port 80.
            Socket so = new Socket(remoteIP, 80);
            InetAddress local = so.getLocalAddress();            
            String localHost = local.getHostAddress();
                        
            // The property is global to the JVM and affects every later RMI use.
            System.setProperty("java.rmi.server.hostname", localHost);
            log.info("setRMIServerHost - using local host " +localHost);
            so.close();
        }
        catch (Exception e)
        {
            log.warn("setRMIServerHost - Exception while trying to set the java.rmi.server.hostname property", e);
        }
        
    }

}
