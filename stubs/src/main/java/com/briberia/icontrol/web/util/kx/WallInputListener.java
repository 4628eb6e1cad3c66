/*
 * Plain stand-in for the remote control session of a KX video wall (a device this machine does
 * not have, with a protocol of its own): the session is never established, so the scripts that
 * ask for wall control get the error the code already handles.
 */
package com.briberia.icontrol.web.util.kx;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Turns the mouse and keys of a component into the wall's pointer moves: each move is sent as
 * its distance from the last position, which starts at the component's middle.
 */
public class WallInputListener implements MouseListener, MouseMotionListener, KeyListener {
    private final Point midPoint;
    private final RcpSession session;
    private Point last;

    public WallInputListener(Point midPoint, RcpSession session, boolean absolute) {
        this.midPoint = new Point(midPoint);
        this.session = session;
        this.last = new Point(midPoint);
    }

    public void resetMousePosition() {
        last = new Point(midPoint);
    }

    public void sendRCPKey(short rcpKey) {
        session.sendKey(rcpKey);
    }

    public void mouseMoved(MouseEvent e) {
        session.sendMouseMove(e.getX() - last.x, e.getY() - last.y);
        last = e.getPoint();
    }

    public void mouseDragged(MouseEvent e) {
        mouseMoved(e);
    }

    public void mousePressed(MouseEvent e) {
        session.sendMouseButton(e.getButton(), true);
    }

    public void mouseReleased(MouseEvent e) {
        session.sendMouseButton(e.getButton(), false);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        session.sendKey((short) e.getKeyCode());
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}
