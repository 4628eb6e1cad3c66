package com.briberia.adapters.agent.devicediscovery;

import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Automatic device discovery protocol implementation. The discovery protocol is
 * UDP based, and will run on port 5151. It listens on the configured address
 * and replies to the sender of each valid discovery request.
 * 
 * <br/><i>This class is thread-safe.</i>
 * 
 * @see DeviceInfo
 * 
 */
public class DeviceDiscoveryAgent {
    /**
     * Class logger.
     */
    private static final Logger log = Logger.getLogger(DeviceDiscoveryAgent.class);
    
    /**
     * Port number that the agent will listen to for UDP packets.
     */
    private static final int PORT_NUMBER = 5151;
    
    /**
     * Size of the datagram packets used by the protocol. Any longer message
     * will be cropped.
     */
    private static final int PACKET_LENGTH = 1024;
    
    /**
     * All messages are exchanged on <code>UTF-8</code>.
     */
    private static final String CHARSET = "UTF-8";
    
    /**
     * Tag that identifies the protocol message type.
     */
    private static final String MIRANDA_AUTO_DISCOVERY_MESSAGE_TYPE = "MIRANDA_AUTO_DISCOVERY";
    
    /**
     * Message command code that asks a discovery response from the agent.
     */
    private static final String DISCOVER_COMMAND = "DISCOVER";
    
    /**
     * Message command code that signals a reply to a discovery request.
     */
    private static final String DISCOVER_REPLY_COMMAND = "DISCOVER_REPLY";
    
    /**
     * Version number of the protocol. 
     */
    private static final String PROTOCOL_VERSION = "1.00";
    
    /**
     * Format regex of a valid discovery request message.
     */
    private static final String MIRANDA_AUTO_DISCOVERY_REQUEST_MESSAGE_FORMAT 
        = MIRANDA_AUTO_DISCOVERY_MESSAGE_TYPE + ";[^;]+;" + DISCOVER_COMMAND;
    
    /**
     * Regex pattern of a valid discovery request message.
     * 
     * @see #MIRANDA_AUTO_DISCOVERY_REQUEST_MESSAGE_FORMAT
     */
    private static final Pattern MIRANDA_AUTO_DISCOVERY_REQUEST_MESSAGE_PATTERN
        = Pattern.compile(MIRANDA_AUTO_DISCOVERY_REQUEST_MESSAGE_FORMAT);
    
    /**
     * Format of the reply message sent by the agent.
     * 
     * @see DeviceDiscoveryAgent#buildDiscoveryResponse()
     */
    private static final String MIRANDA_AUTO_DISCOVERY_REPLY_MESSAGE_FORMAT
        = MIRANDA_AUTO_DISCOVERY_MESSAGE_TYPE + ";" + PROTOCOL_VERSION + ";"
            + DISCOVER_REPLY_COMMAND + ";%s;%s;%s;%s;%s;%s;%s" + '\u0000';

    /**
     * The information sent in the discovery reply message sent by this agent.
     */
    private final DeviceInfo deviceInfo;
    
    /**
     * The task that runs the UDP listening loop. 
     */
    private volatile Task task;
    
    /**
     * Creates a new agent. The agent will only be started if it the method 
     * {@link #start()} is explicitly called. If the device information has no
     * IP address, the local host address is used.
     * 
     * @see #start()
     * 
     * @param deviceInfo  the device information served by this agent
     * 
     */
    public DeviceDiscoveryAgent(final DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        if (deviceInfo.getIpAddress().isEmpty()) {
            try {
                deviceInfo.setIpAddress(InetAddress.getLocalHost().getHostAddress());
            }
            catch (Exception exception) {
                log.error("Unable to determine the local IP address.", exception);
            }
        }
    }
    
    
    /**
     * Starts the discovery agent and the listening loop. Has no effect if the 
     * agent is already started.
     */
    public void start() {
        if (task != null) {
            log.info("Agent already started.");
            return;
        }
        
        task = new Task();
        task.start();
    }
    
    
    /**
     * Stops the agent and the listening loop. Has no effect if the 
     * agent is already stopped.
     */
    public void stop() {
        final Task task = this.task;
        if (task != null) {
            this.task = null;
            task.close();
        }
    }
    

    
    /**
     * Tells if the agent is started.
     * 
     * @return <code>true</code> if the agent is started
     * 
     * @see #start()
     */
    public boolean isRunning() {
        return task != null;
    }
    
    
    /**
     * Rebuilds the response message sent by the task from the current
     * device information.
     */
    public void updateResponse() {
        final Task task = this.task;
        if (task != null) {
            task.updateResponse();
        }
    }
    
    
    /**
     * Agent run loop.
     */
    private class Task extends Thread implements Closeable {
        /**
         * Socket used for the UDP communication.
         */
        private DatagramSocket socket;
        
        /**
         * Agent response message sent by the agent.
         */
        private volatile String response;
        
        public Task() {
            // Initializes the response to a first value.
            response = buildDiscoveryResponse();
            
            setDaemon(true);
            setName("DeviceDiscoveryAgent");
        }
        
        
        public void run() {
            try {
                log.info("DeviceDiscoveryAgent starting...");
                
                try {
                    final InetAddress ipAddress 
                        = InetAddress.getByName(deviceInfo.getIpAddress());
                    socket = new DatagramSocket(PORT_NUMBER, ipAddress);
                }
                catch (Exception exception) {
                    log.error("Unable to open a socket to listent on local address " 
                            + deviceInfo.getIpAddress() + " on port " + PORT_NUMBER + ".", exception);
                    return;
                }
                
                log.info("DeviceDiscoveryAgent started.");
                
                final byte[] buffer = new byte[PACKET_LENGTH];
                final DatagramPacket receivedPacket 
                    = new DatagramPacket(buffer, PACKET_LENGTH);
                
                while (Thread.currentThread() == task && !socket.isClosed()) {
                    // Wait for an UDP packet.
                    receivedPacket.setLength(PACKET_LENGTH);
                    socket.receive(receivedPacket);
                    final String receivedMessage 
                        = new String(receivedPacket.getData(), receivedPacket.getOffset(),
                                receivedPacket.getLength(), CHARSET).trim();
                
                    
                    if (log.isDebugEnabled()) {
                        log.debug("Received message: " + receivedMessage);
                    }
                
                    final boolean discoveryRequest = MIRANDA_AUTO_DISCOVERY_REQUEST_MESSAGE_PATTERN
                        .matcher(receivedMessage).matches();
                
                    if (discoveryRequest) {
                        // Send an discovery reply message in response.
                        
                        final byte[] responseBytes = response.getBytes(CHARSET);
                        final DatagramPacket responsePacket
                            = new DatagramPacket(responseBytes, responseBytes.length);
                        responsePacket.setPort(receivedPacket.getPort());
                        responsePacket.setAddress(receivedPacket.getAddress());
                                        
                        if (log.isDebugEnabled()) {
                            log.debug("Sending response: " + response + " to "
                                    + receivedPacket.getAddress() + ":" + receivedPacket.getPort());
                        }
                        
                        socket.send(responsePacket);
                    }
                }
            }
            catch (Exception exception) {
                if (!socket.isClosed()) {
                    log.error("Error while listening to discovery requests.", exception);
                }
            }
            finally {
                close();
                if (task == this) {
                    task = null;
                }
                log.info("DeviceDiscoveryAgent stopped.");
            }
        }
        
        public void close() {
            if (socket != null) {
                socket.close();
            }
        }
        
        
        public void updateResponse() {
            response = buildDiscoveryResponse();
        }

    }


    /**
     * Converts the <code>DeviceInfo</code> structure to a discovery reply
     * message that can be sent to a client.
     * 
     * @see #MIRANDA_AUTO_DISCOVERY_REPLY_MESSAGE_FORMAT
     * 
     * @return a discovery message ready to be sent
     */
    private String buildDiscoveryResponse() {
        final Map<String, String> supportedProtocolVersions
            = deviceInfo.getSupportedProtocolVersions();
        
        // Compute the list of all supported protocols and their version.
        final StringBuilder protocolList = new StringBuilder();
        final StringBuilder protocolVersionList = new StringBuilder();
        for (final Map.Entry<String, String> entry: supportedProtocolVersions.entrySet()) {
            final String protocol = entry.getKey();
            final String version = entry.getValue();
            if (protocolList.length() != 0) {
                protocolList.append(",");
            }
            if (protocolVersionList.length() != 0) {
                protocolVersionList.append(",");
            }
            protocolList.append(protocol);
            protocolVersionList.append(version);
        }
        
        return String.format(MIRANDA_AUTO_DISCOVERY_REPLY_MESSAGE_FORMAT, 
                protocolList.toString(), protocolVersionList.toString(),
                deviceInfo.getName(), deviceInfo.getIpAddress(), 
                deviceInfo.getMacAddress(), deviceInfo.getType(),
                deviceInfo.getVersion());       
    }
    
}
