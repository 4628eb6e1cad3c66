/*
 * Handshake stages, passed in declaration order as replies arrive.
 */
package com.briberia.adapters.agent.alpermann.timer.core;

public enum CoreState {
    NOT_CONNECTED,
    CONNECTED,
    CONFIGURING,
    INITIALIZED
}
