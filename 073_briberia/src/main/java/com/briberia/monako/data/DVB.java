package com.briberia.monako.data;

/**
 * A DVB stream signal.
 */
public interface DVB extends Probing, WindowConfigSource {


}
