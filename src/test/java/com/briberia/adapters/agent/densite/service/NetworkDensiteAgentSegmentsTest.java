package com.briberia.adapters.agent.densite.service;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;

/**
 * The densite agent: a request whose header reaches it in two TCP segments is read whole
 * and answered. (The agent's reading thread starts once a JVM, hence a class of its own.)
 */
public class NetworkDensiteAgentSegmentsTest {

    private NetworkDensiteAgent agent;

    @After
    public void stop() throws Exception {
        if (agent != null) {
            agent.stop();
        }
    }

    @Test
    public void aRequestWhoseHeaderComesInTwoSegmentsIsAnswered() throws Exception {
        System.setProperty("com.briberia.store.url", "jdbc:hsqldb:mem:networkdensiteagentsegmentstest");
        System.setProperty("com.briberia.monako.konnector.FrameModelId", "0");
        System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");
        agent = new NetworkDensiteAgent();
        agent.start(new String[0]);

        // The controller's comm test (GET_COMM_TEST, from 21 to the card in slot 3), its header
        // in two segments; the card answers ACK, then COMM_TEST (0x11).
        Socket socket = new Socket("127.0.0.1", NetworkDensiteAgent.DEFAULT_PORT);
        try {
            socket.setTcpNoDelay(true);
            socket.setSoTimeout(5000);
            byte[] frame = { 0x02, 0x03, 0x15, 0x02, 0x00, 0x10, 0x2c };
            OutputStream out = socket.getOutputStream();
            out.write(frame, 0, 3);
            out.flush();
            Thread.sleep(200);
            out.write(frame, 3, 4);
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            int opcode;
            do {
                byte[] header = new byte[6];
                in.readFully(header);
                in.readFully(new byte[(header[3] & 0x3F) - 1]);
                opcode = ((header[4] & 0xFF) << 8) | (header[5] & 0xFF);
            } while (opcode != 0x11);
        } finally {
            socket.close();
        }
    }
}
