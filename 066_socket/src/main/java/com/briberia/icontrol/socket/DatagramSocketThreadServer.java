package com.briberia.icontrol.socket;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * <code>DatagramSocketThreadServer</code> is an abstract class used as the
 * basis for a UDP socket server. Two threads are used, one to listen for and
 * receive datagram packets and the other to dispatch incoming data.
 * <p>
 * In order to use the <code>DatagramSocketThreadServer</code> class, at least
 * two methods need to be overridden, getProtocolParser and
 * getUDPBroadcastCommand.
 * <ul>
 * <li>getProtocolParser returns the protocol parser used to handle the
 * incoming data.</li>
 * <li>getUDPBroadcastCommand returns the broadcast command data.</li>
 * </ul>
 * <p>
 * Datagram packets are responded to by collecting the callback method of
 * submitMessage. All responses are regulated by the dispatcher thread
 * {@link DatagramSocketThreadServer.DatagramPacketDispatcher
 * DatagramPacketDispatcher} and are associated with the request from it's
 * command id.
 * </p>
 * 
 * @see DatagramSocketThreadServer.DatagramPacketDispatcher
 * 
 * 
 */
public abstract class DatagramSocketThreadServer implements Runnable,
        ClientWorkerInterface {
    private static final Logger log = Logger.getLogger(DatagramSocketThreadServer.class);

    DatagramSocket serverSocket = null;

    private int port;

    private InetAddress broadcastAddress = null;

    private boolean listen = true;

    Map<String, DatagramPacket> cmdIdDatagramPacket = new HashMap<String, DatagramPacket>();

    protected DatagramPacketDispatcher receiverDispatcher = new DatagramPacketDispatcher(
            new DatagramPacketHandler() {
                @Override
                public void handleDagramPacket(final DatagramPacket packet) {
                    handleReceivedDatagramPacket(packet);
                }
            });

    protected DatagramPacketDispatcher senderDispatcher = new DatagramPacketDispatcher(
            new DatagramPacketHandler() {
                @Override
                public void handleDagramPacket(final DatagramPacket packet) {
                    try {
                        serverSocket.send(packet);
                    } catch (IOException e) {
                        log.error("handleDagramPacket - error sending datagram packet ", e);
                    }
                }
            });

    /**
     * Timing variables for UDP Broadcasting.
     */

    private Timer m_timer;

    private long BROADCAST_PERIOD = 5 * 1000;

    /**
     * Task for handling timer events. It triggers the periodic broadcast.
     * @see #handleTimerEvent()
     */
    protected TimerTask m_timerTask = new TimerTask() {
        public void run() {
            handleTimerEvent();
        }
    };

    /**
     * The handler function of received data. Processing is handled by the
     * specific protocol parser and based on the command id specified by it. 
     * The command id is collected so the responses can be associated with the
     * proper request.
     * 
     * @param packet
     *            the received packet
     */
    public void handleReceivedDatagramPacket(final DatagramPacket packet) {
        byte[] data = ArrayUtils.subarray(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength());
    
        // grab the command type and associate it with the data packet  
        ProtocolParser parser = getProtocolParser(this);
        String cmdId = parser.getCommandId(data, true);
        
        if (!cmdId.equals("NONE")) {
            cmdIdDatagramPacket.put(cmdId, packet);
            parser.parseCommand(data, 0, data.length);
        }
    }

    /**
     * The handler function of send data. Processing is handled by the
     * specific protocol parser and based on the command id specified by it. 
     * The command id is collected so the responses can be associated with the 
     * proper request.
     * 
     * @param message
     *            the response data
     */
    public void submitMessage(final byte[] message) {
        log.debug("submitMessage - " + ArrayUtils.toString(message));
    
        ProtocolParser parser = getProtocolParser(this);
    
        // grab the command type and associate it with the data packet  
        String cmdId = parser.getCommandId(message, false ); 
        if (!cmdId.equals("NONE")) {

            DatagramPacket requestPacket = cmdIdDatagramPacket.remove(cmdId);

            if (requestPacket != null) {
                final DatagramPacket responsePacket = new DatagramPacket(message, message.length, requestPacket.getAddress(), requestPacket.getPort());
                
                senderDispatcher.addPacket(responsePacket);  
            }
        }
    }
    
    /**
     * Called when the broadcast command is sent.
     */
    protected void handleTimerEvent() {

        byte[] buf = getUDPBroadcastCommand(this);

        DatagramPacket broadcastPacket = null;

        try {
            broadcastPacket = new DatagramPacket(buf, buf.length,
                    InetAddress.getByName("255.255.255.255"), port);
        } catch (UnknownHostException e) {
            log.error("handleTimerEvent - initializing broadcast address ", e);
        }

        receiverDispatcher.addPacket(broadcastPacket);
    }

    /**
     * Initializes the server on the specified port. Only one DatagramSocket can
     * be bound to a particular port number at any time.
     * 
     * @param port
     *            The port to bind the server to.
     */
    public DatagramSocketThreadServer(int port) {
        if (log.isInfoEnabled()) {
            log.info("<init> - Starting on port " + port);
        }
        this.port = port;
    }

    /**
     * Starts the server by calling run in a new thread.
     */

    public void listenSocket() {

        Thread t = new Thread(this, "DatagramSocketThreadServer-listen-" + port);
        t.start();

    }

    /**
     * Required by interface Runnable to allow this to run in it's own thread.
     */
    public void run() {

        boolean binded = false;

        int retry = 100;

        // keep trying until completely bound or fatal failure state determined
        while (!binded && retry > 0 && listen) {
            retry--;
            try {
                synchronized (this) {
                    if (listen) {
                        serverSocket = new DatagramSocket(this.port);
                        binded = true;
                        log.info("run - open UDP socket on port " + this.port);

                        m_timer = new Timer("Router Status Broadcast Timer");
                        m_timer.schedule(m_timerTask, 0, BROADCAST_PERIOD);

                    }
                }
            } catch (BindException e) {
                if (retry==0){
                    log.error("run - Could not listen on port " + this.port);
                    return;
                }                
                log.info("run - Bind exception, retrying", e);
                Thread.yield();
            } catch (IOException e) {
                log.error("run - Could not listen on port " + this.port, e);
                return;
            }
        }

        senderDispatcher.start();
        receiverDispatcher.start();

        // while(listen) collect incoming datagram packets
        while (listen) {
            byte[] buf = new byte[8192];

            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                serverSocket.receive(packet);
                receiverDispatcher.addPacket(packet);

            } catch (IOException e) {
                log.error("run - Error receiving packet ", e);
            }
        }
    }

    /**
     * Stop the server by shutting down the socket.
     */
    public synchronized void stop() {
        log.info("stop");
        listen = false;
        
        // the timer only exists once the socket has been bound
        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
        }

        if (serverSocket != null) {
            serverSocket.close();
        }

        senderDispatcher.stopit();
        receiverDispatcher.stopit();
    }

    @Override
    protected void finalize() {
        stop();
    }

    /**
     * Returns a ProtocolParser, used to parse received commands over the
     * socket.
     * 
     * @param comm
     *            The worker used to submit the responses.
     * @return The ProtocolParser.
     */
    protected abstract ProtocolParser getProtocolParser(
            ClientWorkerInterface comm);

    /**
     * Get the UDP broadcast data.
     * 
     * @return the data to broadcast over UDP.
     */
    protected abstract byte[] getUDPBroadcastCommand(ClientWorkerInterface comm);

    /**
     * DatagramPacketHandler provides a contract for handling Datagram Packets.
     */
    interface DatagramPacketHandler {
        public void handleDagramPacket(DatagramPacket packet);
    }
    
    /**
     * DatagramPacketDispatcher implements a Queue for processing datagram
     * packets. It is run on its own thread and calls the registered
     * DatagramPacketHander.handleDagramPacket for each datagram packet in its
     * queue.
     */
    class DatagramPacketDispatcher extends Thread {
        private volatile boolean running;

        private LinkedList<DatagramPacket> m_buffer = new LinkedList<DatagramPacket>();

        private DatagramPacketHandler m_packetHandler;

        public DatagramPacketDispatcher(DatagramPacketHandler packetHandler) {
            m_packetHandler = packetHandler;
        }

        public void addPacket(DatagramPacket packet) {
            synchronized (m_buffer) {
                m_buffer.add(packet);
                m_buffer.notify();
            }
        }

        public void run() {
            running = true;
            while (running) {
                try {
                    DatagramPacket firstPacket;
                    synchronized (m_buffer) {
                        while (m_buffer.size() == 0 && running) {
                            m_buffer.wait();
                        }
                        if (!running) {
                            m_buffer.clear();
                            return;
                        }

                        firstPacket = m_buffer.getFirst();
                        m_buffer.removeFirst();
                    }
                    try {
                        m_packetHandler.handleDagramPacket(firstPacket);
                    } catch (Exception e) {
                        log.error("Dispatcher.run", e);
                    }
                } catch (InterruptedException e) {
                }
            }
            m_buffer.clear();
        }

        public void stopit() {
            running = false;
            synchronized (m_buffer) {
                m_buffer.notify();
            }
        }
    }
}
