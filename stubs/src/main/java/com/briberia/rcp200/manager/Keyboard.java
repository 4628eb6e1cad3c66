/*
 * Stand-in for the RCP-200 control panel's hardware layer, which is not part of this code: the
 * events of its buttons and knobs, its status events and its on-screen keyboard. No panel is
 * attached here, so no button, knob or status event is ever sent; what the host itself can tell
 * (processor load, memory, network link) is read from this machine.
 */
package com.briberia.rcp200.manager;

/** The panel's on-screen keyboard; there is no screen keyboard here, it is only marked shown. */
public class Keyboard {

    private static final Keyboard instance = new Keyboard();

    private boolean visible;

    public static Keyboard getInstance() {
        return instance;
    }

    public synchronized boolean isVisible() {
        return visible;
    }

    public synchronized void setVisible(boolean visible) {
        this.visible = visible;
    }
}
