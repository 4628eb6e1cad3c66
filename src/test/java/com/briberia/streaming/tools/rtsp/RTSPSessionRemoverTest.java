package com.briberia.streaming.tools.rtsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.streaming.StreamingServerStandIn;

/**
 * The session remover asks the streaming server for its client sessions and tears down those of
 * one stream, whatever their query part, and no other.
 */
public class RTSPSessionRemoverTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StreamingServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new StreamingServerStandIn(0, tmp.getRoot());
        new Thread(server).start();
        RTSPSessionRemover.setDssAccessParams("127.0.0.1", server.getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void removesTheSessionsOfOneStreamOnly() {
        String base = "rtsp://127.0.0.1:" + server.getPort() + "/";
        server.openSession(base + "cam1.sdp");
        server.openSession(base + "cam12.sdp");
        server.openSession(base + "cam1.sdp?client=2");
        server.openSession(base + "studio/cam1");

        assertTrue(RTSPSessionRemover.removeAllSessionsWithUrl("cam1"));
        assertEquals(Arrays.asList(new Object[] {base + "cam12.sdp"}), server.getSessionUrls());
    }

    @Test
    public void reportsAnUnreachableServer() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int closedPort = s.getLocalPort();
        s.close();
        RTSPSessionRemover.setDssAccessParams("127.0.0.1", closedPort);
        assertFalse(RTSPSessionRemover.removeAllSessionsWithUrl("cam1"));
    }

    @Test
    public void makesAClientFromItsUrlAlone() throws Exception {
        assertNull(new RTSPClient("rtsp://127.0.0.1/cam1.sdp").getRtspSessionID());
    }
}
