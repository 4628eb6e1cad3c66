package com.briberia.commons.swing;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Hands mouse events on to a listener, and counts a press and release as a click when the mouse
 * moved by no more than the hysteresis (in pixels) in between, where Swing gives no click once
 * the mouse moved at all (a finger on a touch screen always moves a little). Swing's own clicks
 * are not handed on, so each click arrives once.
 */
public class MouseHysteresisListener implements MouseListener {

    private static volatile int hysteresis =
        Integer.getInteger(MouseHysteresisListener.class.getName() + ".hysteresis", 5);

    private final MouseListener listener;

    private Point pressPoint;

    public MouseHysteresisListener(MouseListener listener) {
        this.listener = listener;
    }

    public static int getHysteresis() {
        return hysteresis;
    }

    public static void setHysteresis(int value) {
        hysteresis = value;
    }

    public void mousePressed(MouseEvent e) {
        pressPoint = e.getPoint();
        listener.mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        listener.mouseReleased(e);
        Point press = pressPoint;
        pressPoint = null;
        if (press != null && !e.isConsumed()
                && Math.abs(e.getX() - press.x) <= hysteresis && Math.abs(e.getY() - press.y) <= hysteresis) {
            listener.mouseClicked(new MouseEvent(e.getComponent(), MouseEvent.MOUSE_CLICKED, e.getWhen(),
                e.getModifiers(), e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(),
                e.isPopupTrigger(), e.getButton()));
        }
    }

    public void mouseClicked(MouseEvent e) {
        // Given on release instead.
    }

    public void mouseEntered(MouseEvent e) {
        listener.mouseEntered(e);
    }

    public void mouseExited(MouseEvent e) {
        listener.mouseExited(e);
    }
}
