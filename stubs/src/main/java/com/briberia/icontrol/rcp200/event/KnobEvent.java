/*
 * Stand-in for the RCP-200 control panel's hardware layer, which is not part of this code: the
 * events of its buttons and knobs, its status events and its on-screen keyboard. No panel is
 * attached here, so no button, knob or status event is ever sent; what the host itself can tell
 * (processor load, memory, network link) is read from this machine.
 */
package com.briberia.icontrol.rcp200.event;

/**
 * A knob turned by some steps: direction 1 is clockwise, -1 counter-clockwise. With reversed
 * scroll the direction and steps are read the other way round.
 */
public class KnobEvent extends MTButtonEvent {

    private static final long serialVersionUID = 1L;

    private final int steps;
    private final double delta;
    private boolean reversed;

    public KnobEvent(Object source, int id, int steps, double delta) {
        super(source, id);
        this.steps = steps;
        this.delta = delta;
    }

    public void setReversedScroll(boolean reversed) {
        this.reversed = reversed;
    }

    /** The signed number of steps, clockwise positive. */
    public int getRotationSteps() {
        return reversed ? -steps : steps;
    }

    public int getDirection() {
        return getRotationSteps() >= 0 ? 1 : -1;
    }

    /** The turn as the knob's ballistics scale it. */
    public double getDelta() {
        return reversed ? -delta : delta;
    }
}
