/*
 * Plain stand-in for the remote control session of a KX video wall (a device this machine does
 * not have, with a protocol of its own): the session is never established, so the scripts that
 * ask for wall control get the error the code already handles.
 */
package com.briberia.icontrol.web.util.kx;

import java.net.InetAddress;

/** A session with the wall controller of one room; state 0 means connected. */
public class RcpSession {
    public static final String DISCONNECTED = "DISCONNECTED";

    private final String room;
    private final InetAddress host;
    private final StatusObserver observer;
    private int state = 1;

    public RcpSession(String room, InetAddress host, String user, char[] password, StatusObserver observer) {
        this.room = room;
        this.host = host;
        this.observer = observer;
        // no wall controller protocol here: the session stays disconnected
        observer.update(DISCONNECTED);
    }

    public int getState() {
        return state;
    }

    /** Moves the wall's pointer by dx, dy; ignored while disconnected. */
    public void sendMouseMove(int dx, int dy) {
    }

    /** Sends a button change of the wall's pointer; ignored while disconnected. */
    public void sendMouseButton(int button, boolean pressed) {
    }

    /** Sends a key of the remote control; ignored while disconnected. */
    public void sendKey(short rcpKey) {
    }

    public void close() {
        if (state == 0) {
            state = 1;
            observer.update(DISCONNECTED);
        }
    }

    public String toString() {
        return room + "@" + host;
    }
}
