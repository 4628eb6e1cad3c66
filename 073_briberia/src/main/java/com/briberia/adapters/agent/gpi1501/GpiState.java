/*
 * Two-valued on/off state that a GPI line reports or is set to.
 */
package com.briberia.adapters.agent.gpi1501;

public enum GpiState {
    ON,
    OFF;

    private GpiState() {
    }

}
