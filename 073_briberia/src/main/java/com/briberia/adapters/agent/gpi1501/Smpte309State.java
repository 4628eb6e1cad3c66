/*
 * Off/on setting for SMPTE 309 support on the card.
 */
package com.briberia.adapters.agent.gpi1501;

public enum Smpte309State {
    OFF,
    ON
};
