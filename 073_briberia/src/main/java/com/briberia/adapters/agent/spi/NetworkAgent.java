/*
 * Device agent that takes its data from the network and acts as its own listener. init reads the
 * transport from "network" and the address and port, then builds a UDP protocol, a TCP server (no
 * ip) or a TCP client (ip given). start calls the superclass start, which runs init, and then
 * starts the protocol that init built. stop first does the device and alarm cleanup and then
 * closes the protocol. Subclasses receive the data through the NetworkDataSourceListener
 * callbacks.
 */
package com.briberia.adapters.agent.spi;

import com.briberia.commons.lang.ServiceException;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * <p/>
 * The NetworkAgent class is an abstract extension of the DeviceAgent class.<br/>
 * It adds network capabilities to the basic agent class and adds hooks to handle network data.<br/>
 * It supports both TCP (Client & Server) UDP network transport.<br/>
 * <p/>
 * 
 * @see Agent
 * @see AbstractAgent
 */
public abstract class NetworkAgent extends DeviceAgent implements NetworkDataSourceListener{
    private static final Logger log = Logger.getLogger(NetworkAgent.class);
    private String ipAddress;

    private String port;

    private Protocol mode;

    private NetworkProtocol networkProtocol;

    public enum Protocol {
        UDP, TCP
    }

    @Override
    public void init(Map params) throws ServiceException {
    	super.init(params);
    	
        // Matching is exact and case-sensitive: only "TCP" or "UDP" set mode, and any other value
        // leaves mode as it was before.
        String networkType = (String) params.get("network");
        if (networkType.equals("TCP")) {
            mode = Protocol.TCP;
        } else if (networkType.equals("UDP")) {
            mode = Protocol.UDP;
        }
        
        ipAddress = (String) params.get("ip");
        port = (String) params.get("port");

        if (log.isDebugEnabled()) {
            log.debug("Starting network agent: " + ipAddress + ":" + port + " using " + mode);
        }
        int portNumber = 0;
        try {
            // For example "5000" gives 5000; a missing or non-numeric port such as "abc" becomes a
            // ServiceException that names the bad value.
            portNumber = Integer.valueOf(port);            
        } catch (Exception e) {
            throw new ServiceException("Invalid Port number: "+port,e);
        }
        
        // A protocol left from an earlier init is closed before a new one is built, so its socket
        // is released first.
        if (networkProtocol != null)
            networkProtocol.close();
        
        switch (mode) {
        case UDP:
            int maxPacketLength;

            try {
                // MaxPacketLength is required for UDP; a missing or non-numeric value raises
                // NumberFormatException here, which is not wrapped in ServiceException.
                maxPacketLength = Integer.parseInt((String) params.get("MaxPacketLength"));
                networkProtocol = new UDPProtocol(portNumber, maxPacketLength, this);
            } catch (IOException e) {
                throw new ServiceException("Could not start UDP Network Protocol",e);
            }

            break;
        case TCP:
        	// No IP address means we act as server, otherwise as client
        	if (StringUtils.isBlank(ipAddress)) {
        		try {
        			networkProtocol = new TCPProtocol(portNumber, this);
        		} catch (IOException e) {
        			throw new ServiceException("Could not start TCP Network Protocol", e);
        		}
        	} 
        	else {
        		try {
        			// A non-blank ip makes this agent a client that connects to ip:port instead of
        			// listening.
        			networkProtocol = new TCPClientProtocol(ipAddress, portNumber, this);
        		} catch (IOException e) {
        			throw new ServiceException("Could not start TCP Network Protocol", e);
        		}
        	}
            break;
        default:
            throw new ServiceException("Invalid NetworkProtocol : " + mode);
        }

    }

    /*
     * @see com.briberia.commons.lang.Serviceable#start(java.lang.String[])
     */
    @Override
    public synchronized void start(String[] args) throws ServiceException {
        // super.start runs addInternalParam and init, and init is what assigns networkProtocol, so
        // the null check below catches an init that built nothing.
        super.start(args);
        
        if (networkProtocol != null)
            networkProtocol.start();
        else
            throw new ServiceException("Network Protocol not initialized");
    }

    public void stop() {
        // The device cleanup (alarm unregistering, queued dispatcher stop) runs before the network
        // protocol is closed.
        super.stop();
        if (networkProtocol != null)
            networkProtocol.close();
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getPort() {
        return port;
    }

    public Protocol getMode() {
        return mode;
    }

}
