package com.briberia.icontrol.socket;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This abstract class implements TCP server socket. It listens for clients, and
 * create clients threads for each new client. The port number is passed in the
 * constructor.
 */

public abstract class SocketThreadServer implements Runnable,
        ClientSocketListener {
    /**
     * The logger level is left to the log4j configuration.
     */
    private static final Logger log = Logger
            .getLogger(SocketThreadServer.class);

    /*
     * TODO: put the maximum number of connections in line with the number
     * supported by the operating system
     */
    private static int MAXIMUM_NUMBER_OF_CLIENTS = 16;

    ServerSocket server = null;

    private boolean listen = true;

    private int port;

    private List clientWorkers = new ArrayList();

    public SocketThreadServer(int port) {
    	if (log.isInfoEnabled()) {
    	    log.info("<init> - Starting on port " + port);
    	}
        this.port = port;
    }

    /**
     * Create a server socket and start listening for new TCP connections
     */
    public void listenSocket() {
        Thread t = new Thread(this, "SocketThreadServer-listen-" + port);
        t.start();
    }

    public void run() {

        // Create server socket
        boolean binded = false;
        // Binding is tried up to 100 times while listen stays true. Only a BindException is
        // retried, after a yield; any other IOException ends this thread.
        int retry = 100;

        while (!binded && (retry > 0) && listen) {
            --retry;
            try {
                // Synchronized with stop(), so the socket is created only while listen is true.
                // Either stop() sees the server and closes it, or this loop sees listen false and
                // exits.
                synchronized (this) {
                    if (listen) {
                        server = new ServerSocket(port);
                        binded = true;
                        log.info("run - now listening on port " + port);
                    }
                }
            } catch (BindException e) {
                if (retry == 0) {
                    log.error("run - Could not listen on port " + port);
                    return;
                } else {
                    log.info("run - Bind exception, retrying", e);
                    Thread.yield();
                }
            } catch (IOException e) {
                log.error("run - Could not listen on" + " port " + port, e);
                return;
            }
        }

        // Successfully created Server Socket. Now accept connections...
        while (listen) {
            try {
                // Blocks until a client connects. When stop() closes the server, this throws and
                // the catch below ends the thread.
                Socket socket = server.accept();

                // First check that the maximum number of connections is not
                // reached
                if (clientWorkers.size() < MAXIMUM_NUMBER_OF_CLIENTS) {
                    log.debug("run - creating ClientWorker");
                    ClientWorker worker = new ClientWorker(socket);
                    // The subclass supplies the parser before the worker is registered and its
                    // thread started.
                    worker.init(this.getProtocolParser(worker));
                    addClient(worker);
                } else {
                    log.warn("run - Maximum number of connections ("
                            + MAXIMUM_NUMBER_OF_CLIENTS
                            + ") reached, closing the socket");
                    try {
                        socket.close();
                    } catch (IOException e) {
                        log.error("run - Error closing the socket", e);
                    }
                }
            } catch (IOException e) {
                // With listen false, the exception comes from stop() closing the server socket.
                if (!listen)
                    return;
                else
                    log.error("run", e);
            }
        }
    }

    private synchronized void addClient(ClientWorker worker) {
        clientWorkers.add(worker);
        // The listener is registered before the thread starts, so a connection closing right away
        // still reaches removeClient.
        worker.addClientSocketListener(this);
        // The thread name uses the current count, so the same name can appear again after clients
        // are removed.
        Thread t = new Thread(worker, "ClientWorker-" + clientWorkers.size());
        t.start();
    	if (log.isInfoEnabled()) {
    	    log.info("addClient - " + worker.getInetAddress() + ", we now have " + clientWorkers.size() + " active clients");
    	}
    }

    private synchronized void removeClient(ClientWorker worker) {
        clientWorkers.remove(worker);
    	if (log.isInfoEnabled()) {
    	    log.info("removeClient - " + worker.getInetAddress() + ", we now have " + clientWorkers.size() + " active clients");
    	}
    }

    public synchronized int getClientNumbers() {
        return clientWorkers.size();
    }

    /**
     * Stop listenning, and close all TCP connections
     */
    public synchronized void stop() {
    	log.info("stop");
        listen = false;
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException e) {
            log.error("stop - Could not close socket", e);
        }
        // Each listener is removed before its worker is stopped. A callback would otherwise
        // reenter removeClient on this thread and modify the list during iteration. Stopped
        // workers stay in the list.
        synchronized (clientWorkers) {
            Iterator iterator = clientWorkers.iterator();
            while (iterator.hasNext()) {
                ClientWorker worker = (ClientWorker) iterator.next();
                worker.removeClientSocketListener(this);
                worker.stop();
            }
        }
    }

    /**
     * Method called by the workers when a client socket is closed. This
     * removes the worker from the list of active clients.
     */
    public void clientSocketClosed(ClientWorker client) {
        removeClient(client);
    }

    protected abstract ProtocolParser getProtocolParser(
            ClientWorkerInterface clientWorker);

    /**
     * Makes sure the server and workers are stopped if the object is collected without an explicit
     * stop().
     */
    protected void finalize() {
        stop();
    }
}
