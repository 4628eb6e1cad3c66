package standin.densite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Stand-in for a Densite frame controller (a device), for the card that the densite agent
 * (NetworkDensiteAgent) makes of this machine: it connects to the agent (127.0.0.1, port 5101
 * by default) as the controller (address 21) of the card in a slot (3 by default), asks the
 * statuses of the card and prints what the card sends:
 *
 *   frame  0x02, destination, source, length (opcode and data; bit 0x40: more segments follow),
 *          opcode (2 bytes), data, checksum (low byte of the sum of all bytes before it)
 *   0x1009 GET_STATUS  0x01, then 4 bytes a status (its id in the low 24 bits)
 *   0x100A STATUS      0x01, then 4 bytes a status: its value in the top byte, its id below;
 *                      the card's answer, and unsolicited whenever the status changes
 *   0x05   ATTENTION   opens the card's LCD menu (the card answers NACK 1 while it is open)
 *   0x06   CLOSE_MENU  closes it
 *   0x24-0x27          the menu keys: PLUS and MINUS (one byte, the step), SELECT, ESC
 *   0x20, 0x21         the card clears its LCD, writes a line of it (0 or 64, then the text)
 *
 *   FrameControllerStandIn [HOST [PORT [SLOT [STATUS_ID ...]]]]
 *
 * Each line typed is a status id in hex to ask (GET_STATUS), or a menu key: "attn" (attention),
 * "+", "-", "select", "esc", "close"; an empty line ends it. The LCD lines are printed as the
 * card writes them.
 */
public final class FrameControllerStandIn {

    public static final int CTRL = 21;

    public static final int GET_STATUS = 0x1009;

    public static final int STATUS = 0x100a;

    public static final int ATTENTION = 0x05;

    public static final int CLOSE_MENU = 0x06;

    public static final int DISPLAY_CLR = 0x20;

    public static final int DISPLAY_WRITE = 0x21;

    public static final int PLUS = 0x24;

    public static final int MINUS = 0x25;

    public static final int SELECT = 0x26;

    public static final int ESC = 0x27;

    private final Socket socket;

    private final OutputStream out;

    private final int slot;

    /** The last value the card sent for each status id. */
    private final Map<Integer, Integer> statuses = new ConcurrentHashMap<Integer, Integer>();

    /** The two lines of the card's LCD, as it last wrote them. */
    private final String[] display = { "", "" };

    public FrameControllerStandIn(String host, int port, int slot) throws IOException {
        this.socket = new Socket(host, port);
        this.out = socket.getOutputStream();
        this.slot = slot;
        Thread reader = new Thread("frame controller") {
            @Override
            public void run() {
                try {
                    read(socket.getInputStream());
                } catch (IOException ex) {
                    // connection closed
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    /** Sends one frame of the opcode with its data to the card. */
    public synchronized void send(int opcode, byte[] data) throws IOException {
        byte[] frame = new byte[7 + data.length];
        frame[0] = 0x02;
        frame[1] = (byte) slot;
        frame[2] = (byte) CTRL;
        frame[3] = (byte) (data.length + 2);
        frame[4] = (byte) (opcode >> 8);
        frame[5] = (byte) opcode;
        System.arraycopy(data, 0, frame, 6, data.length);
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        frame[frame.length - 1] = (byte) sum;
        out.write(frame);
        out.flush();
    }

    /** Asks the card the value of each status id. */
    public void requestStatus(int... ids) throws IOException {
        byte[] data = new byte[1 + 4 * ids.length];
        data[0] = 0x01;
        for (int i = 0; i < ids.length; i++) {
            data[2 + 4 * i] = (byte) (ids[i] >> 16);
            data[3 + 4 * i] = (byte) (ids[i] >> 8);
            data[4 + 4 * i] = (byte) ids[i];
        }
        send(GET_STATUS, data);
    }

    /** Sends a menu key, ATTENTION or CLOSE_MENU; PLUS and MINUS step by one entry. */
    public void key(int opcode) throws IOException {
        send(opcode, opcode == PLUS || opcode == MINUS ? new byte[] { 1 } : new byte[0]);
    }

    /** The line (0 or 1) of the card's LCD. */
    public String getDisplay(int line) {
        synchronized (display) {
            return display[line];
        }
    }

    /** The last value the card sent for the status id, or null. */
    public Integer getStatus(int id) {
        return statuses.get(id);
    }

    public void close() throws IOException {
        socket.close();
    }

    private void read(InputStream in) throws IOException {
        while (true) {
            byte[] header = readFully(in, 6);
            int length = header[3] & 0x3F;
            byte[] rest = readFully(in, length - 1);
            int opcode = ((header[4] & 0xFF) << 8) | (header[5] & 0xFF);
            byte[] data = new byte[Math.max(0, length - 2)];
            System.arraycopy(rest, 0, data, 0, data.length);
            if (opcode == STATUS) {
                for (int i = 1; i + 4 <= data.length; i += 4) {
                    int id = ((data[i + 1] & 0xFF) << 16) | ((data[i + 2] & 0xFF) << 8) | (data[i + 3] & 0xFF);
                    int value = data[i] & 0xFF;
                    statuses.put(id, value);
                    System.out.println("STATUS 0x" + Integer.toHexString(id) + " = " + value);
                }
            } else if (opcode == DISPLAY_CLR) {
                synchronized (display) {
                    display[0] = "";
                    display[1] = "";
                }
            } else if (opcode == DISPLAY_WRITE && data.length > 0) {
                int line = data[0] == 0 ? 0 : 1;
                String text = new String(data, 1, Math.min(16, data.length - 1), "ISO-8859-1").replace('\0', ' ').trim();
                synchronized (display) {
                    display[line] = text;
                }
                System.out.println("LCD " + (line + 1) + ": " + text);
            } else if (opcode == 0x22 || opcode == 0x23) {
                // the cursor shown or hidden
            } else if (opcode == 1) {
                System.out.println("NACK " + (data.length > 0 ? data[0] : 0));
            } else if (opcode != 0) {
                System.out.println("opcode 0x" + Integer.toHexString(opcode) + ", " + data.length + " bytes");
            }
        }
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[Math.max(0, n)];
        int off = 0;
        while (off < b.length) {
            int r = in.read(b, off, b.length - off);
            if (r < 0) {
                throw new IOException("closed");
            }
            off += r;
        }
        return b;
    }

    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 5101;
        int slot = args.length > 2 ? Integer.parseInt(args[2]) : 3;
        FrameControllerStandIn controller = new FrameControllerStandIn(host, port, slot);
        System.out.println("frame controller connected to " + host + ":" + port + " (slot " + slot + ")");
        for (int i = 3; i < args.length; i++) {
            controller.requestStatus(Integer.parseInt(args[i], 16));
        }
        BufferedReader lines = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = lines.readLine()) != null && line.trim().length() > 0) {
            String command = line.trim();
            if (command.equals("attn")) {
                controller.key(ATTENTION);
            } else if (command.equals("+")) {
                controller.key(PLUS);
            } else if (command.equals("-")) {
                controller.key(MINUS);
            } else if (command.equals("select")) {
                controller.key(SELECT);
            } else if (command.equals("esc")) {
                controller.key(ESC);
            } else if (command.equals("close")) {
                controller.key(CLOSE_MENU);
            } else {
                controller.requestStatus(Integer.parseInt(command, 16));
            }
        }
        controller.close();
    }
}
