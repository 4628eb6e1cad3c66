package com.briberia.icontrol.socket;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * The reverse-connect relay on this machine: a server that listens through the relay's socket
 * factory is reached by a client that connects through it, as the relay's plain test pair does.
 */
public class ReverseConnectRelayTest {

    private static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    @Test(timeout = 60000)
    public void clientReachesServerThroughTheRelay() throws Exception {
        System.setProperty("icontrol.rmi.relay.host", "127.0.0.1");
        System.setProperty("icontrol.rmi.relay.port", String.valueOf(freePort()));
        System.setProperty("icontrol.rmi.relay.statsfile",
                File.createTempFile("relaystats", ".log").getPath());
        Thread relay = new Thread(new ReverseConnectRelay(), "relay");
        relay.setDaemon(true);
        relay.start();

        final ReverseConnectRelayRMISocketFactory factory = new ReverseConnectRelayRMISocketFactory();
        final int port = 10000;
        final ServerSocket server = factory.createServerSocket(port);
        Thread serving = new Thread("served") {
            public void run() {
                try {
                    Socket s = server.accept();
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    out.writeUTF("OK");
                    out.flush();
                    out.writeUTF("echo " + in.readUTF());
                    out.flush();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        serving.setDaemon(true);
        serving.start();

        Socket client = factory.createSocket("127.0.0.1", port);
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            assertEquals("OK", in.readUTF());
            out.writeUTF("noop");
            out.flush();
            assertEquals("echo noop", in.readUTF());
        } finally {
            client.close();
            server.close();
        }
    }
}
