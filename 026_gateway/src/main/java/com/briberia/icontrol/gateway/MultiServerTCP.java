package com.briberia.icontrol.gateway;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import com.briberia.icontrol.service.MirandaProxy_I;

/**
 * The gateway's TCP server, for many clients at once, each on its own thread. A client sends one
 * command a line, as a Command: its type, then the ID of a service of the directory, a parameter
 * key and a value:
 * <ul>
 * <li>"GET" alone lists the directory: one "&lt;device .../&gt;" line a service, then "&lt;end/&gt;";
 * the device's address names the RcpServer that controls it;</li>
 * <li>"GET ID key" answers "&lt;key&gt;value&lt;/key&gt;";</li>
 * <li>"SET ID key value" sets the parameter and answers "&lt;ack/&gt;" or "&lt;nack/&gt;";</li>
 * <li>"INFO ID key" answers the parameter's description.</li>
 * </ul>
 * A command it can't use is answered "&lt;nack/&gt;".
 */
public class MultiServerTCP extends Thread {

    private static final Logger log = Logger.getLogger(MultiServerTCP.class);

    private final int port;
    private final DirectoryServices directory;
    private ServerSocket server;

    public MultiServerTCP(int port, DirectoryServices directory) {
        super("MultiServerTCP:" + port);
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
            throw new IllegalStateException("MultiServerTCP - can't listen on port " + port + ": " + e.getMessage(), e);
        }
        super.start();
    }

    public void run() {
        log.info("run - listening on port " + server.getLocalPort());
        while (!server.isClosed()) {
            try {
                final Socket client = server.accept();
                new Thread("MultiServerTCP client " + client.getRemoteSocketAddress()) {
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

    /** The command of a line: type, service ID in commandKey, then "key" or "key value" in value. */
    static Command parse(String line) {
        StringTokenizer st = new StringTokenizer(line);
        if (!st.hasMoreTokens()) {
            return null;
        }
        Command cmd = new Command();
        cmd.commandType = st.nextToken().toUpperCase();
        cmd.commandKey = st.hasMoreTokens() ? st.nextToken() : null;
        cmd.value = st.hasMoreTokens() ? st.nextToken("").trim() : null;
        return cmd;
    }

    private void serve(Socket client) {
        BlindProxy proxy = null;
        String openID = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            PrintWriter out = new PrintWriter(new OutputStreamWriter(client.getOutputStream(), "UTF-8"), true);
            String line;
            while ((line = in.readLine()) != null) {
                Command cmd = parse(line);
                if (cmd == null) {
                    continue;
                }
                if (Command.get_cmd.equals(cmd.commandType) && cmd.commandKey == null) {
                    for (DirectoryNode node : directory.getNodes()) {
                        out.println(describe(node));
                    }
                    out.println("<end/>");
                    continue;
                }
                String key = cmd.value == null ? null : new StringTokenizer(cmd.value).nextToken();
                if (cmd.commandKey == null || key == null) {
                    out.print(RcpServer.NACK);
                    out.flush();
                    continue;
                }
                if (!cmd.commandKey.equals(openID)) {
                    if (proxy != null) {
                        proxy.closeProxy();
                    }
                    // BlindProxy writes "<ack/>" once the service has handed it all its data
                    final CountDownLatch allData = new CountDownLatch(1);
                    proxy = new BlindProxy(directory, new PrintWriter(out, true) {
                        public void println(String x) {
                            super.println(x);
                            if (RcpServer.ACK.equals(x)) {
                                allData.countDown();
                            }
                        }
                    }, client);
                    openID = cmd.commandKey;
                    if (!proxy.openProxy(openID)) {
                        proxy.closeProxy();
                        proxy = null;
                        openID = null;
                        continue;
                    }
                    // the line's command runs on that data, which the back-end alone may not answer
                    if (proxy.proxy instanceof MirandaProxy_I) {
                        allData.await(DirectoryServices.LEASE_TIME, TimeUnit.MILLISECONDS);
                    }
                }
                String tag = Character.toUpperCase(key.charAt(0)) + key.substring(1);
                String reply;
                if (Command.get_cmd.equals(cmd.commandType)) {
                    reply = proxy.command("<get" + tag + "/>");
                } else if (Command.get_info_cmd.equals(cmd.commandType)) {
                    reply = proxy.command("<getParameterInfo key=\"" + key + "\"/>");
                } else if (Command.set_cmd.equals(cmd.commandType)) {
                    String value = cmd.value.substring(key.length()).trim();
                    reply = proxy.command("<set" + tag + ">set " + value + "</set" + tag + ">");
                } else {
                    reply = RcpServer.NACK;
                }
                if (!"NO".equals(reply)) {
                    out.print(reply);
                    out.flush();
                }
            }
        } catch (IOException e) {
            log.info("serve - client " + client.getRemoteSocketAddress() + " lost: " + e.getMessage());
        } catch (InterruptedException e) {
            log.info("serve - client " + client.getRemoteSocketAddress() + " dropped: " + e.getMessage());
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

    private static String describe(DirectoryNode n) {
        return "<device id=\"" + attr(n.id) + "\" name=\"" + attr(n.name) + "\" type=\"" + attr(n.type)
                + "\" logicalGroup=\"" + attr(n.logicalGroup) + "\" logicalFunction=\"" + attr(n.logicalFunction)
                + "\" rack=\"" + attr(n.rack) + "\" frame=\"" + attr(n.frame) + "\" slot=\"" + attr(n.slot)
                + "\" address=\"" + attr(n.address) + "\" status=\"" + attr(n.globalStatus)
                + "\" expiration=\"" + attr(n.expiration) + "\"/>";
    }

    private static String attr(String s) {
        return s == null ? "" : com.briberia.common.util.XmlUtil.encodeXMLAttribute(s);
    }
}
