/*
 * Stand-in for the RCP-200 control panel's hardware layer, which is not part of this code: the
 * events of its buttons and knobs, its status events and its on-screen keyboard. No panel is
 * attached here, so no button, knob or status event is ever sent; what the host itself can tell
 * (processor load, memory, network link) is read from this machine.
 */
package com.briberia.icontrol.rcp200.event;

import java.util.EventObject;

/** A button of the panel pressed or released; the source is the button's device. */
public class MTButtonEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final int id;

    public MTButtonEvent(Object source, int id) {
        super(source);
        this.id = id;
    }

    public int getID() {
        return id;
    }
}
