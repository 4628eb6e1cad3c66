package com.briberia.monako.data;

/**
 * The live data of an audio pair (or of a multichannel program) that a card probes.
 */
public interface Audio extends Probing {
}
