package com.briberia.adapters.agent.devicediscovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import org.junit.Test;

/**
 * The device discovery agent, started as the frame's host starts its services, answers a
 * discovery request on UDP port 5151 of the frame's address (here the loopback) with the frame's
 * name (less the ';' that would break the reply), address, MAC address and type; a request with
 * another command gets no answer. A request after a longer datagram is answered as well.
 */
public class DeviceDiscoveryServiceTest {

    /** The message type of the discovery protocol, as the agent defines it. */
    private static String messageType() throws Exception {
        for (Field field : DeviceDiscoveryAgent.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                field.setAccessible(true);
                String value = (String) field.get(null);
                if (value.matches("[A-Z]+_AUTO_DISCOVERY")) {
                    return value;
                }
            }
        }
        throw new IllegalStateException("no message type");
    }

    private static String ask(DatagramSocket socket, String request) throws Exception {
        byte[] bytes = request.getBytes("UTF-8");
        socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), 5151));
        DatagramPacket reply = new DatagramPacket(new byte[1024], 1024);
        socket.receive(reply);
        return new String(reply.getData(), 0, reply.getLength(), "UTF-8");
    }

    @Test
    public void answersADiscoveryRequestWithTheFrame() throws Exception {
        System.setProperty("com.briberia.native.frameName", "WALL;1");
        System.setProperty("com.briberia.native.frameModelId", "3");
        new DeviceDiscoveryService().start(new String[0]);

        String type = messageType();
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        try {
            socket.setSoTimeout(5000);
            String reply = null;
            for (int i = 0; i < 10 && reply == null; i++) {
                try {
                    reply = ask(socket, type + ";tester;DISCOVER");
                } catch (SocketTimeoutException e) {
                    // the agent's socket may not be bound yet
                }
            }
            assertNotNull("the agent answers", reply);
            String[] fields = reply.replace("\u0000", "").split(";");
            assertEquals(type, fields[0]);
            assertEquals("DISCOVER_REPLY", fields[2]);
            assertEquals("WALL1", fields[5]);
            assertEquals("127.0.0.1", fields[6]);
            assertEquals("00:00:00:00:00:00", fields[7]);
            assertEquals("KXS_FRAME_TYPE_3", fields[8]);

            // a longer datagram before a request leaves nothing behind in it
            byte[] longer = new byte[600];
            Arrays.fill(longer, (byte) 'x');
            socket.send(new DatagramPacket(longer, longer.length, InetAddress.getLoopbackAddress(), 5151));
            assertEquals(reply, ask(socket, type + ";tester;DISCOVER"));

            socket.setSoTimeout(1000);
            try {
                ask(socket, type + ";tester;HELLO");
                fail("another command gets no answer");
            } catch (SocketTimeoutException expected) {
            }
        } finally {
            socket.close();
        }
    }
}
