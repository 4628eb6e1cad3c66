package com.briberia.monako.konnector.fifo;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * This class is responsible of managing socket connection with Monako Server.
 * It can send Fifo packet to the opened socket
 */
public class FifoPacketServer {

    private static final Logger log = Logger.getLogger(FifoPacketServer.class);

    private static final int ACCEPT_DELAY_PROTECTION =100;
    private static final String NAME_PREFIX = "FifoPacketServerThread";
    private static final long HEARTBEAT_INTERVAL=5000;
    /**
     * Sent every HEARTBEAT_INTERVAL ms to the connected client, if there is one.
     */
    private final FifoPacket HEARTBEAT_PACKET = new FifoPacketImpl(0,0,FifoType.FIRMWARE_MESSAGE,new byte[]{1});//1 is the heartbeat id

    private final int port;
    private final String name;
    private final Object lockObject = new Object();
    private final Object writeLock = new Object();
    private final ScheduledExecutorService keepAliveScheduler=Executors.newScheduledThreadPool(1);
    private final KeepAliveTask keepAliveTask = new KeepAliveTask();

    //A socket connection is assumed to be opened by only one client at a time
    private volatile Socket clientSocket;

    public FifoPacketServer(int port) {
        this.port=port;
        this.name = NAME_PREFIX+":"+port;
        // Starts the accept thread and the heartbeat schedule. The accept loop never exits and
        // neither is stopped here.
        init();
    }

    private void init() {
        //create Monako Server connection socket.
        Thread thread = new Thread(new FifoPacketServerThread() ,name );
        thread.start();

        // Start Heartbeat thread
        keepAliveScheduler.scheduleAtFixedRate(keepAliveTask,HEARTBEAT_INTERVAL,HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS);

    }

    public void sendFifoPacket(FifoPacket fifoPacket) throws IOException {
        // A null packet is ignored. With no connected client the packet is dropped with only a
        // debug log.
        if (fifoPacket == null) return;

        // Writes are serialized on their own lock, so the accept thread can still close and swap
        // the client socket while a write is blocked.
        synchronized (writeLock) {
            final Socket socket = clientSocket;
            if (socket != null && socket.isConnected() && !socket.isClosed()) {
                if (log.isDebugEnabled()) {
                    log.debug(name+"-writting to socket fifo packet: " + fifoPacket);
                }
                socket.getOutputStream().write(fifoPacket.toByteArray());
                socket.getOutputStream().flush();
            } else {
                if (log.isDebugEnabled()) {
                    log.debug(name+"-client socket isn't opened, cannot send packet: " + fifoPacket);
                }
            }
        }
    }

    @Override
    public String toString() {
        return name;
    }

    private class FifoPacketServerThread implements Runnable {

        public void run() {
            ServerSocket serverSocket = null;
            // The server socket is created once and reused. A failed bind is retried on the next
            // pass after the pause.
            do {
                try {
                    if (serverSocket == null) {
                        serverSocket = new ServerSocket(port);
                    }

                    // Wait a little between two accept calls
                    try {
                        Thread.sleep(ACCEPT_DELAY_PROTECTION);
                    } catch (InterruptedException ie) {
                    }

                    Socket tmpSocket = serverSocket.accept();
                    log.info(name+"-Received connection from: " + tmpSocket.getRemoteSocketAddress());

                    // Only one client is kept at a time. A new connection closes and replaces the
                    // old one.
                    synchronized (lockObject) {
                        //it is assumed that a new socket connection should replace existing.
                        if (clientSocket != null) {
                            log.warn(name+"-there was already a client connected, closing previous connection: " + clientSocket.getRemoteSocketAddress());
                            clientSocket.close();
                            clientSocket=null;
                        }
                        clientSocket = tmpSocket;
                    }

                } catch (IOException e) {
                    log.warn(
                            "An error occurred while sending a Fifopacket.",
                            e);
                    // Retry the connection, don't 'stress' too much
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException ie) {
                    }
                } // end catch
            } while (true);


        }
    }


    private class KeepAliveTask  implements Runnable{

        @Override
        public void run() {
            try {
                // An exception escaping run would cancel every later scheduled heartbeat, so
                // IOException is caught here.
                sendFifoPacket(HEARTBEAT_PACKET);
            } catch (IOException e) {
                log.error("Error while sending keep-alive");
            }
        }
    }
}
