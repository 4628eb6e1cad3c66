package com.briberia.adapter.vroom.proxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.briberia.kaleido.app.HeadService;

/**
 * Takes the wall users' mouse and keyboard events for one head on a TCP port of this machine and
 * plays them on the head. Each line is one event:
 * <pre>
 * move X Y USERHASH      the mouse to X,Y of the head (-1 -1 hides it)
 * press BUTTONS          mouse buttons down (InputEvent button masks)
 * release BUTTONS        mouse buttons up
 * key KEYCODE MODIFIERS  a key pressed and released (KeyEvent code, InputEvent modifier masks)
 * char CODEPOINT         a character typed
 * </pre>
 * A line that is not one of these is logged and skipped.
 */
public class EventsToWallThread extends Thread {

    private static final Log log = LogFactory.getLog(EventsToWallThread.class);

    private final HeadService headService;

    private final int port;

    private volatile boolean running = true;

    private ServerSocket serverSocket;

    public EventsToWallThread(HeadService headService, int port) {
        super("EventsToWallThread on port " + port);
        setDaemon(true);
        this.headService = headService;
        this.port = port;
    }

    public void run() {
        try {
            serverSocket = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            log.error("Cannot take events on port " + port, e);
            return;
        }
        while (running) {
            Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                if (running) {
                    log.warn("accept failed on port " + port, e);
                }
                continue;
            }
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                String line;
                while (running && (line = in.readLine()) != null) {
                    play(line.trim());
                }
            } catch (SocketException e) {
                log.debug("connection closed on port " + port);
            } catch (IOException e) {
                log.warn("read failed on port " + port, e);
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                    // Already closed.
                }
            }
        }
    }

    void play(String line) {
        String[] words = line.split("\\s+");
        try {
            if (words[0].equals("move") && words.length == 4) {
                headService.setMousePosition(new CoordinatesImpl(Integer.parseInt(words[1]),
                    Integer.parseInt(words[2])), Integer.parseInt(words[3]));
            } else if (words[0].equals("press") && words.length == 2) {
                headService.mousePress(Integer.parseInt(words[1]));
            } else if (words[0].equals("release") && words.length == 2) {
                headService.mouseRelease(Integer.parseInt(words[1]));
            } else if (words[0].equals("key") && words.length == 3) {
                headService.processKeyEvent(Integer.parseInt(words[1]), Byte.parseByte(words[2]));
            } else if (words[0].equals("char") && words.length == 2) {
                headService.processCharEvent((char) Integer.parseInt(words[1]));
            } else {
                log.warn("Unknown event '" + line + "'");
            }
        } catch (NumberFormatException e) {
            log.warn("Bad event '" + line + "'");
        }
    }

    public void stopThread() {
        running = false;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                // Already closed.
            }
        }
        interrupt();
    }
}
