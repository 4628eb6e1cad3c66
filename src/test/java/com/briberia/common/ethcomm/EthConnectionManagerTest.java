package com.briberia.common.ethcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.briberia.icontrol.tools.MTQueue;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;

/**
 * The Ethernet connection manager: it reads its frames from NAMEID.xml in the working folder,
 * connects to each frame that is online and hands the bytes between the frame's socket and the
 * protocol class it was started with.
 */
public class EthConnectionManagerTest {

    private static final String NAME = "EthConnectionManagerTest";

    /** The protocol the manager loads by name: it sends a greeting and keeps its queues. */
    public static class GreetingProtocol implements EthConnectionManager.EthConnectionProtocol {
        static volatile MTQueue fromFrame;
        static volatile EthConnectionManager.EthLayerControl control;

        public void init(String token, MTQueue fromFrame, MTQueue toFrame,
                EthConnectionManager.EthLayerControl control) {
            GreetingProtocol.fromFrame = fromFrame;
            GreetingProtocol.control = control;
            toFrame.send("hello".getBytes());
        }

        public void cleanUp() {
        }
    }

    private final File frames = new File(NAME + "1.xml");

    @After
    public void removeFrameList() {
        frames.delete();
    }

    @Test
    public void relaysBytesBetweenTheFrameAndTheProtocol() throws Exception {
        System.setProperty("icontrol.services.unicast", "localhost");
        ServerSocket frame = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        try {
            FileWriter w = new FileWriter(frames);
            w.write("<EthManager name=\"" + NAME + "\" id=\"1\" clazz=\"" + GreetingProtocol.class.getName() + "\">"
                    + "<Frame name=\"frame1\" address=\"127.0.0.1\" port=\"" + frame.getLocalPort()
                    + "\" state=\"online\"/></EthManager>");
            w.close();

            // the protocol named on the command line is replaced by the one of the frame list
            new EthConnectionManager(NAME, "1", frame.getLocalPort(), "no.such.Protocol");

            frame.setSoTimeout(20000);
            Socket link = frame.accept();
            link.setSoTimeout(20000);
            InputStream in = link.getInputStream();
            byte[] greeting = new byte[5];
            for (int n = 0; n < 5; n += in.read(greeting, n, 5 - n)) {
            }
            assertEquals("hello", new String(greeting));

            OutputStream out = link.getOutputStream();
            out.write("world".getBytes());
            out.flush();
            StringBuilder answer = new StringBuilder();
            for (long end = System.currentTimeMillis() + 20000; answer.length() < 5 && System.currentTimeMillis() < end;) {
                byte[] data = (byte[]) GreetingProtocol.fromFrame.get(500);
                if (data != null) {
                    answer.append(new String(data));
                }
            }
            assertEquals("world", answer.toString());
            link.close();
        } finally {
            frame.close();
        }
    }

    @Test
    public void aTimeoutReportedByTheProtocolClosesTheFramesConnection() throws Exception {
        System.setProperty("icontrol.services.unicast", "localhost");
        ServerSocket frame = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        try {
            FileWriter w = new FileWriter(frames);
            w.write("<EthManager name=\"" + NAME + "\" id=\"1\" clazz=\"" + GreetingProtocol.class.getName() + "\">"
                    + "<Frame name=\"frame1\" address=\"127.0.0.1\" port=\"" + frame.getLocalPort()
                    + "\" state=\"online\"/></EthManager>");
            w.close();
            new EthConnectionManager(NAME, "1", frame.getLocalPort(), "no.such.Protocol");

            frame.setSoTimeout(20000);
            Socket link = frame.accept();
            link.setSoTimeout(5000);
            InputStream in = link.getInputStream();
            byte[] greeting = new byte[5];
            for (int n = 0; n < 5; n += in.read(greeting, n, 5 - n)) {
            }

            // the frame stopped answering: the manager drops this connection before it opens a new one
            GreetingProtocol.control.communicationTimeout(true);
            assertEquals(-1, in.read());
            link.close();
        } finally {
            frame.close();
        }
    }
}
