package com.briberia.monako.data;

/**
 * A video signal.
 */
public interface Video extends Probing, WindowConfigSource {


}
