package com.briberia.icontrol.streaming.share;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Small HTTP server of a streaming application: each connection carries one query
 * (SSDataQuery), handed to the module whose query prefix starts its path, and is closed once
 * answered. Queries older than the maximum session time are cut by checkExpiredSessions.
 */
public abstract class AbstractDataProvider implements Runnable {

    private static final Logger log = Logger.getLogger(AbstractDataProvider.class);

    private int serverPort;
    private int maxQuerySeconds = 90;
    private ServerSocket serverSocket;
    private volatile boolean running;
    private final List modules = new ArrayList();
    private final List sessions = new ArrayList();

    protected AbstractDataProvider() {
    }

    public void setDataProviderServerPort(int port) {
        serverPort = port;
    }

    public int getDataProviderServerPort() {
        return serverPort;
    }

    public void setSSQueryMaxTime(int seconds) {
        maxQuerySeconds = seconds;
    }

    public void addModule(AbstractInternalModuleHttp module) {
        synchronized (modules) {
            modules.add(module);
        }
    }

    /** Signals an event to the application (1: stop). */
    public abstract void signalEvent(int evt);

    protected abstract void respondAsBadRequest(SSDataQuery ssDataQuery) throws IOException;

    protected abstract void respondAsUnauthorized(SSDataQuery ssDataQuery) throws IOException;

    /**
     * Opens the server port (on this machine's loopback) and serves it in a new thread.
     * @return the serving thread
     */
    public Thread start() throws IOException {
        serverSocket = new ServerSocket(serverPort, 50, InetAddress.getByName(null));
        running = true;
        Thread t = new Thread(this, getClass().getName() + " :" + serverPort);
        t.start();
        return t;
    }

    public void stop() {
        running = false;
        try {
            if (serverSocket != null)
                serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public void run() {
        while (running) {
            final Socket s;
            try {
                s = serverSocket.accept();
            } catch (SocketException e) {
                break; // closed by stop()
            } catch (IOException e) {
                logError("accept", e, 2);
                continue;
            }
            new Thread(new Runnable() {
                public void run() {
                    serve(s);
                }
            }, "SSDataQuery " + s.getRemoteSocketAddress()).start();
        }
        running = false;
    }

    private void serve(Socket s) {
        SSDataQuery query = null;
        try {
            if (maxQuerySeconds > 0)
                s.setSoTimeout(maxQuerySeconds * 1000);
            query = new SSDataQuery(s);
            synchronized (sessions) {
                sessions.add(query);
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line = in.readLine();
            // headers up to the empty line
            for (String h = in.readLine(); h != null && h.length() > 0; h = in.readLine())
                ;
            if (!query.parseRequestLine(line)) {
                respondAsBadRequest(query);
            } else {
                AbstractInternalModuleHttp module = findModule(query.getPath());
                if (module == null)
                    respondAsBadRequest(query);
                else if (!module.isExported(query.getPath()))
                    respondAsUnauthorized(query);
                else
                    module.doProcessQuery(query);
            }
        } catch (IOException e) {
            logError("serve " + query, e, 3);
        } finally {
            if (query != null) {
                synchronized (sessions) {
                    sessions.remove(query);
                }
                query.close();
            } else {
                try {
                    s.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }
    }

    private AbstractInternalModuleHttp findModule(String path) {
        synchronized (modules) {
            for (Iterator i = modules.iterator(); i.hasNext();) {
                AbstractInternalModuleHttp m = (AbstractInternalModuleHttp) i.next();
                if (path.startsWith(m.getQueryPrefix()))
                    return m;
            }
        }
        return null;
    }

    /** Ends the queries that have lasted longer than the maximum query time. */
    public void checkExpiredSessions() {
        if (maxQuerySeconds <= 0)
            return;
        long limit = System.currentTimeMillis() - maxQuerySeconds * 1000L;
        Object[] ss;
        synchronized (sessions) {
            ss = sessions.toArray();
        }
        for (int i = 0; i < ss.length; i++) {
            SSDataQuery q = (SSDataQuery) ss[i];
            if (q.getStartTime() < limit) {
                logError("checkExpiredSessions - ending " + q, null, 3);
                q.close();
            }
        }
    }

    /** Logs an error; level 1 and 2 are errors, higher levels only information. */
    public void logError(String message, Throwable throwable, int errorLevel) {
        if (errorLevel <= 2)
            log.error(message, throwable);
        else
            log.info(message, throwable);
    }
}
