/*
 * Stand-in for the RCP-200 control panel's hardware layer, which is not part of this code: the
 * events of its buttons and knobs, its status events and its on-screen keyboard. No panel is
 * attached here, so no button, knob or status event is ever sent; what the host itself can tell
 * (processor load, memory, network link) is read from this machine.
 */
package com.briberia.icontrol.rcp200.adapter;

import com.briberia.icontrol.rcp200.event.StatusEvent;
import com.briberia.icontrol.rcp200.listener.StatusEventListener;

public abstract class StatusEventAdapter implements StatusEventListener {

    public void psu1Status(boolean psPluggedIn, boolean psPowerGood) {
    }

    public void psu2Status(boolean psPluggedIn, boolean psPowerGood) {
    }

    public void fanStatus(int fanID, int dutyCycle) {
    }

    public void packetError(int errorID) {
    }

    public void lcTemperatureSensor(int lc1, int lc2) {
    }

    public void networkCarrier(StatusEvent event) {
    }
}
