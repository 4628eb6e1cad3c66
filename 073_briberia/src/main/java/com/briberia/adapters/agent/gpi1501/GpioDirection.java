/*
 * Whether a GPIO line acts as an output or as an input.
 */
package com.briberia.adapters.agent.gpi1501;

public enum GpioDirection {
    output,
    input;

    private GpioDirection() {
    }

}
