/*
 * Lists the two ways a Densite link can be made: serial or TCP.
 */
package com.briberia.adapters.agent.densite.service;

public enum DensiteConnectionType {
    serial,
    tcp;
}
