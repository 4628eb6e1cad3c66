package com.briberia.icontrol.widget.categoryindex.ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Hands the keys of a dialog to a listener as digits: the remote control panel's numeric keypad
 * (the number pad keys) arrives as the digit keys 0 to 9, every other key as it is.
 */
public class NumericalRcpKeyAdapter implements KeyListener {

    private final KeyListener listener;

    public NumericalRcpKeyAdapter(KeyListener listener) {
        this.listener = listener;
    }

    private static KeyEvent translate(KeyEvent e) {
        int code = e.getKeyCode();
        if (code >= KeyEvent.VK_NUMPAD0 && code <= KeyEvent.VK_NUMPAD9) {
            int digit = code - KeyEvent.VK_NUMPAD0;
            return new KeyEvent(e.getComponent(), e.getID(), e.getWhen(), e.getModifiers(), KeyEvent.VK_0 + digit,
                (char) ('0' + digit));
        }
        return e;
    }

    public void keyPressed(KeyEvent e) {
        listener.keyPressed(translate(e));
    }

    public void keyReleased(KeyEvent e) {
        listener.keyReleased(translate(e));
    }

    public void keyTyped(KeyEvent e) {
        listener.keyTyped(e);
    }
}
