package com.briberia.icontrol.socket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.rmi.server.RMISocketFactory;

import org.apache.log4j.Logger;

public class ReverseConnectRelayRMISocketFactory extends RMISocketFactory {    
    public static final Logger log = Logger.getLogger(ReverseConnectRelayRMISocketFactory.class);
    private static boolean DO_NOTHING = false; 
    public static final int WELL_KNOWN_PORT = Integer.getInteger("icontrol.rmi.relay.port", 12321).intValue();
    private String    relayHost = System.getProperty("icontrol.rmi.relay.host");
    private int       relayPort = 0;
    
    @Override
    public Socket createSocket(String host, int port) throws IOException {
        if (log.isDebugEnabled()) log.debug("createSocket - "+host+":"+port);
        return RMISocketFactory.getDefaultSocketFactory().createSocket(host, port);
    }

    @Override
    public ServerSocket createServerSocket(int port) throws IOException {
        final boolean DEBUG = log.isDebugEnabled();
        if (DEBUG) log.debug("createServerSocket - "+port);
        
        if (DO_NOTHING) {
            ServerSocket serverSocket = RMISocketFactory.getDefaultSocketFactory().createServerSocket(port);
            if (DEBUG) log.debug("createServerSocket - "+serverSocket);
            return serverSocket; 
        }
        
        if (relayPort == 0) {
            if (DEBUG) log.debug("createServerSocket - Connecting to "+relayHost+":"+WELL_KNOWN_PORT);
            Socket sock = new Socket(relayHost, WELL_KNOWN_PORT);
            try {            
                DataOutputStream os = new DataOutputStream(sock.getOutputStream());
                DataInputStream  is = new DataInputStream(sock.getInputStream());
                log.debug("createServerSocket - Sending request to create a new proxy");
                os.writeInt(ReverseConnectRelay.COMMAND_CREATE_RELAY);
                log.debug("createServerSocket - Reading port number");
                relayPort = is.readInt();            
            } finally {
                sock.close();
            }
        }
        
        log.info("createServerSocket - Relay port is "+relayPort);
        
        // Listening happens at the relay; this socket only reports the relay's address and port
        return new ServerSocket(0) {                            
            @Override
            public void bind(SocketAddress endpoint, int backlog) {
            }
            
            @Override
            public InetAddress getInetAddress() {
                try {
                    return InetAddress.getByName(relayHost);
                } catch (UnknownHostException e) {
                    log.fatal("createServerSocket.<ServerSocket>.getInetAddress", e);
                    return super.getInetAddress();  
                }
            }

            @Override
            public int getLocalPort() {
                if (log.isDebugEnabled()) log.info("createServerSocket.<ServerSocket>.getLocalPort - "+relayPort);
                return relayPort;
            }

            @Override
            public Socket accept() throws IOException {
                log.info("createServerSocket.<ServerSocket>.accept - connecting to "+relayHost+":"+WELL_KNOWN_PORT);
                Socket sock = new Socket(relayHost, WELL_KNOWN_PORT);
                try {                    
                    sock.setTcpNoDelay(true);	    	    
                } catch (Exception xcpt) {
                    log.warn("createServerSocket.<ServerSocket>.accept", xcpt);                    
                }
                DataOutputStream os = new DataOutputStream(sock.getOutputStream());
                DataInputStream  is = new DataInputStream(sock.getInputStream());
                log.info("createServerSocket.<ServerSocket>.accept - requesting a new connection");
                os.writeInt(ReverseConnectRelay.COMMAND_NEW_CONNECTION);
                log.info("createServerSocket.<ServerSocket>.accept - writing port number "+relayPort+" ("+ Integer.toHexString(relayPort)+")");
                os.writeInt(relayPort);
                log.info("createServerSocket.<ServerSocket>.accept - awaiting connection");
                int flag = is.read(); 
                log.info("createServerSocket.<ServerSocket>.accept - connection received, flag: "+flag);                
                return sock;
            };
        };
    }
}
