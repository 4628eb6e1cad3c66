/*
 * Stand-in for the RCP-200 control panel's hardware layer, which is not part of this code: the
 * events of its buttons and knobs, its status events and its on-screen keyboard. No panel is
 * attached here, so no button, knob or status event is ever sent; what the host itself can tell
 * (processor load, memory, network link) is read from this machine.
 */
package com.briberia.icontrol.rcp200.device;

/** A knob of the panel: event ids 64 (knob 1) to 67 (knob 4). */
public class Knob {

    public static final int FIRST_ID = 64;
    public static final int COUNT = 4;

    private final int id;
    private boolean pressed;

    public Knob(int id) {
        this.id = id;
    }

    public static boolean isKnobID(int id) {
        return id >= FIRST_ID && id < FIRST_ID + COUNT;
    }

    public int getID() {
        return id;
    }

    /** Whether the knob is held down while it turns. */
    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
