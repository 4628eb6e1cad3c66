/*
 * Opens the TCP listening socket on port 5101 and hands it to the TCP DensiteManager, which starts
 * the thread that reads Densite PDUs from connecting peers. stop() closes the socket, which ends
 * that thread's accept loop, and unregisters the manager's MBean.
 */
package com.briberia.adapters.agent.densite.service;

import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.commons.lang.ServiceException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NetworkDensiteAgent extends AbstractAgent {

    private static final Log log = LogFactory.getLog(NetworkDensiteAgent.class);

    /**
     * Shared by all agents and always the TCP instance.
     */
    private static DensiteManager densiteManager = null;

    private ServerSocket serverSocket;
    
    public static final int DEFAULT_PORT = 5101;

    public NetworkDensiteAgent() {
        if (densiteManager == null) {
            densiteManager = DensiteManager.getInstance(DensiteManager.ConnectionType.tcp);
        }
    }

    public synchronized void init(Map args) throws com.briberia.commons.lang.ServiceException {

        // Binds only once, and a later init reuses the existing socket. The null address binds all
        // local interfaces, and address reuse lets the port be bound again right after an earlier
        // socket on it closed.
        if (serverSocket == null) {
            try {
                serverSocket = new ServerSocket();
                serverSocket.setReuseAddress(true);
                SocketAddress so = new InetSocketAddress((InetAddress) null, DEFAULT_PORT);
                serverSocket.bind(so);
            } catch (IOException e1) {
                // On failure the unbound socket is closed and the field reset, so the next init
                // retries the bind.
                if (serverSocket != null) {
                    try {
                        serverSocket.close();
                    } catch (IOException e2) {
                    }
                }
                serverSocket = null;
                log.fatal("cannot start MainDensiteThread. cannot create server socket on port " + DEFAULT_PORT);
                throw new ServiceException(e1);
            }
        }

        densiteManager.start(serverSocket, null);
    }

    @Override
    public void stop() {
        super.stop();

        try {
            serverSocket.close();
        } catch (IOException ex) {
        }
        // Cleared so that a later init binds a new socket.
        serverSocket = null;

        densiteManager.stop();
    }

}
