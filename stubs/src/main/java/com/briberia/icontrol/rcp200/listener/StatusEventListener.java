/*
 * Stand-in for the RCP-200 control panel's hardware layer, which is not part of this code: the
 * events of its buttons and knobs, its status events and its on-screen keyboard. No panel is
 * attached here, so no button, knob or status event is ever sent; what the host itself can tell
 * (processor load, memory, network link) is read from this machine.
 */
package com.briberia.icontrol.rcp200.listener;

import java.util.EventListener;

import com.briberia.icontrol.rcp200.event.StatusEvent;

public interface StatusEventListener extends EventListener {

    void psu1Status(boolean psPluggedIn, boolean psPowerGood);

    void psu2Status(boolean psPluggedIn, boolean psPowerGood);

    void fanStatus(int fanID, int dutyCycle);

    void packetError(int errorID);

    void lcTemperatureSensor(int lc1, int lc2);

    void networkCarrier(StatusEvent event);
}
