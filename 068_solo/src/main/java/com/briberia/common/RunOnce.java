package com.briberia.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Keeps an application to one instance on this machine. The first instance listens on a
 * loopback port (it is the server); a later one finds the port taken, hands the first the name
 * of its application and terminates. The first runs the Runnable its application map holds for
 * that name, if any.
 */
public abstract class RunOnce implements Runnable {

    private static final Logger log = Logger.getLogger(RunOnce.class);

    /** Whether this instance is the first one, the one that listens. */
    protected boolean m_server;

    /** Set to stop listening. */
    protected boolean quit;

    /** Application name to the Runnable run when a later instance asks for it. */
    protected final Map appMap;

    private ServerSocket server;

    /**
     * @param port   the loopback port the instances meet on
     * @param appMap application name to Runnable
     */
    public RunOnce(int port, Map appMap) {
        this.appMap = appMap;
        try {
            server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
            server.setSoTimeout(1000);
            m_server = true;
            Thread listener = new Thread(this, "RunOnce:" + port);
            listener.setDaemon(true);
            listener.start();
        } catch (IOException e) {
            log.info("<init> - another instance owns port " + port + "; handing over to it");
            m_server = false;
            notifyServer(port);
            terminate();
        }
    }

    /** The name this instance hands the first one; by default its class name. */
    protected String getApplicationName() {
        return getClass().getName();
    }

    private void notifyServer(int port) {
        try {
            Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
            try {
                new PrintWriter(socket.getOutputStream(), true).println(getApplicationName());
            } finally {
                socket.close();
            }
        } catch (IOException e) {
            log.warn("notifyServer - port " + port + " is taken, but not by an instance: " + e);
        }
    }

    /** Listens for the later instances until quit is set. */
    public void run() {
        while (!isQuit()) {
            try {
                Socket socket = server.accept();
                try {
                    String name = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                    log.info("run - another instance started: " + name);
                    Object action = name == null ? null : appMap.get(name);
                    if (action instanceof Runnable) {
                        ((Runnable) action).run();
                    }
                } finally {
                    socket.close();
                }
            } catch (java.net.SocketTimeoutException e) {
                // look at quit again
            } catch (IOException e) {
                log.warn("run - " + e);
            }
        }
        try {
            server.close();
        } catch (IOException e) {
            // closing anyway
        }
    }

    private synchronized boolean isQuit() {
        return quit;
    }

    /**
     * Ends this instance: a later instance ends the program, the first one stops listening.
     */
    public abstract void terminate();
}
