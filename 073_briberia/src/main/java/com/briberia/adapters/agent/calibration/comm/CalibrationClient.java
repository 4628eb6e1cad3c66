package com.briberia.adapters.agent.calibration.comm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A connection to the calibration server of the machine, which applies PCodes to a card. A
 * request is the card's slot id (a line of text), the length of the PCode (4 bytes) and its
 * bytes; the server answers one byte, 0 when the PCode was applied. The server listens on the
 * port of the setting com.briberia.calibration.port (8090 unless set).
 */
public class CalibrationClient {

    public static final int PORT = Integer.getInteger("com.briberia.calibration.port", 8090);

    private static final int TIMEOUT = 5000;

    private final Socket socket;

    private final DataOutputStream out;

    private final DataInputStream in;

    /** Connects to the calibration server of that address; IOException when it cannot. */
    public CalibrationClient(String ip) throws IOException {
        if (ip == null) {
            throw new IOException("no calibration server address");
        }
        socket = new Socket();
        socket.connect(new InetSocketAddress(ip, PORT), TIMEOUT);
        socket.setSoTimeout(TIMEOUT);
        out = new DataOutputStream(socket.getOutputStream());
        in = new DataInputStream(socket.getInputStream());
    }

    public boolean isConnected() {
        return socket.isConnected() && !socket.isClosed();
    }

    /** Has the PCode applied to the card of that slot; IOException when it is not. */
    public synchronized void calibrate(byte[] pcode, String slotId) throws IOException {
        out.write((slotId + "\n").getBytes("US-ASCII"));
        out.writeInt(pcode.length);
        out.write(pcode);
        out.flush();
        int status = in.read();
        if (status != 0) {
            throw new IOException(status < 0 ? "calibration server closed the connection"
                : "calibration refused, status " + status);
        }
    }

    public void close() throws IOException {
        socket.close();
    }
}
