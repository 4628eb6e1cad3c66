package com.briberia.icontrol.gateway;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * The gateway's remote control server: a client opens a service of the directory by its ID
 * ("&lt;openID&gt;ID&lt;/openID&gt;"), then gets and sets its parameters with the XML commands a
 * BlindProxy answers ("&lt;getGain/&gt;", "&lt;setGain&gt;set 5&lt;/setGain&gt;"), and closes it with
 * "&lt;closeID&gt;ID&lt;/closeID&gt;" or "&lt;close/&gt;". One line is one command; each client has its
 * own thread.
 */
public class RcpServer extends Thread {

    private static final Logger log = Logger.getLogger(RcpServer.class);

    static final String ACK = "<ack/>\r\n";
    static final String NACK = "<nack/>\r\n";

    private final int port;
    private final DirectoryServicesInterface directory;
    private ServerSocket server;

    public RcpServer(int port, DirectoryServicesInterface directory) {
        super("RcpServer:" + port);
        this.port = port;
        this.directory = directory;
        setDaemon(true);
    }

    /** The port the server accepts on; with port 0, the one it was given once started. */
    public synchronized int getLocalPort() {
        return server == null ? port : server.getLocalPort();
    }

    public synchronized void start() {
        try {
            server = new ServerSocket(port);
        } catch (IOException e) {
            throw new IllegalStateException("RcpServer - can't listen on port " + port + ": " + e.getMessage(), e);
        }
        super.start();
    }

    public void run() {
        log.info("run - listening on port " + server.getLocalPort());
        while (!server.isClosed()) {
            try {
                final Socket client = server.accept();
                new Thread("RcpServer client " + client.getRemoteSocketAddress()) {
                    public void run() {
                        serve(client);
                    }
                }.start();
            } catch (IOException e) {
                if (!server.isClosed()) {
                    log.error("run - accept", e);
                }
            }
        }
    }

    /** Stops accepting clients. */
    public void close() throws IOException {
        server.close();
    }

    private void serve(Socket client) {
        BlindProxy proxy = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            PrintWriter out = new PrintWriter(new OutputStreamWriter(client.getOutputStream(), "UTF-8"), true);
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }
                if (line.startsWith("<openID>") && line.endsWith("</openID>")) {
                    if (proxy != null) {
                        proxy.closeProxy();
                    }
                    String id = line.substring("<openID>".length(), line.length() - "</openID>".length()).trim();
                    proxy = new BlindProxy(directory, out, client);
                    if (!proxy.openProxy(id)) {
                        // openProxy has answered with a nack
                        proxy.closeProxy();
                        proxy = null;
                    }
                } else if (line.equals("<close/>") || (line.startsWith("<closeID>") && line.endsWith("</closeID>"))) {
                    if (proxy != null) {
                        proxy.closeProxy();
                        proxy = null;
                    }
                    out.print(ACK);
                    out.flush();
                } else if (proxy == null) {
                    out.print(NACK);
                    out.flush();
                } else {
                    String reply = proxy.command(line);
                    if (!"NO".equals(reply)) {
                        out.print(reply);
                        out.flush();
                    }
                }
            }
        } catch (IOException e) {
            log.info("serve - client " + client.getRemoteSocketAddress() + " lost: " + e.getMessage());
        } finally {
            if (proxy != null) {
                proxy.closeProxy();
            }
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
