package com.briberia.icontrol.widget.util;

/**
 * Permit to make a widget blinkable, that is to set its attribute periodically
 * in order to make it blink.
 * 
 * @see BlinkUpdater
 */
public interface Blinker {

    /**
     * Will be called each time the blinker should toggle itself.
     * 
     * @param turnOn
     *            should the widget be turned on ?
     */
    void blink(boolean turnOn);

}
