package com.briberia.commons.net;

/**
 * The duplex of an Ethernet link.
 */
public enum Duplex {
    unknown, half, full
}
