package com.briberia.icontrol.panel.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.streaming.StreamingServerStandIn;

/**
 * The reader of a panel's RTSP stream, against the streaming server stand-in.
 */
public class StreamReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 60000)
    public void initReceivesTheStreamOnItsPortAndCloseEndsTheSession() throws Exception {
        StreamingServerStandIn server = new StreamingServerStandIn(0, tmp.getRoot());
        new Thread(server).start();
        DatagramSocket free = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        int port = free.getLocalPort();
        free.close();
        FileWriter sdp = new FileWriter(new File(tmp.getRoot(), "meter.sdp"));
        sdp.write("v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=meter\r\nm=audio " + port
            + " RTP/AVP 96\r\na=rtpmap:96 L16/48000/2\r\na=control:trackID=1\r\n");
        sdp.close();
        String url = "rtsp://127.0.0.1:" + server.getPort() + "/meter.sdp";
        StreamReader reader = new StreamReader((PanelPlayerInterface) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] {PanelPlayerInterface.class}, new InvocationHandler() {
                public Object invoke(Object self, Method m, Object[] args) {
                    return null;
                }
            }));
        try {
            reader.init(url);
            assertEquals(Arrays.asList(new Object[] {url}), server.getSessionUrls());
            byte[] rtp = new byte[] {(byte) 0x80, 96, 0, 1, 0, 0, 0, 0, 0, 0, 0, 7, 0, 0};
            DatagramSocket sender = new DatagramSocket();
            sender.send(new DatagramPacket(rtp, rtp.length, InetAddress.getByName("127.0.0.1"), port));
            sender.close();
            for (int i = 0; i < 50 && reader.rtpManagers[0].getGlobalReceptionStats().getPacketsRecd() == 0; i++)
                Thread.sleep(100);
            assertEquals(1, reader.rtpManagers[0].getGlobalReceptionStats().getPacketsRecd());
            reader.close();
            assertEquals(Collections.EMPTY_LIST, server.getSessionUrls());
        } finally {
            server.close();
        }
    }
}
