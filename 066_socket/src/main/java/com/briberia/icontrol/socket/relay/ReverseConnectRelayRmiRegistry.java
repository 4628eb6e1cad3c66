package com.briberia.icontrol.socket.relay;

import com.briberia.icontrol.socket.ReverseConnectRelayRMISocketFactory;

import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMISocketFactory;

import org.apache.log4j.BasicConfigurator;

/**
 * RMI Registry able to accept reverse connections so that all RMI connection going through this RMI registry are
 * routed to the reverse tunnel.
 */
public class ReverseConnectRelayRmiRegistry {

    /**
     * Port on which the registry is exported.
     */
    private static final int RMID_PORT = 1098;

    static {
        BasicConfigurator.configure();
    }

    public static void main(String[] args) throws Exception {
        ReverseConnectRelayRMISocketFactory rmiSocketFactory = new ReverseConnectRelayRMISocketFactory();
        // Set the RMI registry socket factory and the RMI socket factory accordingly.
        RMISocketFactory.setSocketFactory(rmiSocketFactory);
        // The same factory serves client and server sockets and is also installed globally. The
        // main thread then sleeps, only to keep the JVM running.
        LocateRegistry.createRegistry(RMID_PORT, rmiSocketFactory, rmiSocketFactory);
        // Keep the registry process alive
        Thread.sleep(Long.MAX_VALUE);
    }
}
