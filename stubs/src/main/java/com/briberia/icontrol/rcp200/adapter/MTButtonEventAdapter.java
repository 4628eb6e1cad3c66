/*
 * Stand-in for the RCP-200 control panel's hardware layer, which is not part of this code: the
 * events of its buttons and knobs, its status events and its on-screen keyboard. No panel is
 * attached here, so no button, knob or status event is ever sent; what the host itself can tell
 * (processor load, memory, network link) is read from this machine.
 */
package com.briberia.icontrol.rcp200.adapter;

import com.briberia.icontrol.rcp200.event.MTButtonEvent;
import com.briberia.icontrol.rcp200.listener.MTButtonEventListener;

public abstract class MTButtonEventAdapter implements MTButtonEventListener {

    public void buttonPressed(MTButtonEvent event) {
    }

    public void buttonReleased(MTButtonEvent event) {
    }
}
