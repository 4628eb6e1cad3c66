package com.briberia.monako.data;

/**
 * A crosspoint of a router card: which input feeds an output.
 */
public interface XPoint extends Probing {
}
