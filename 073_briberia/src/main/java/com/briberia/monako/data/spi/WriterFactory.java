package com.briberia.monako.data.spi;

/**
 * Makes the writers of one way to the device.
 */
public interface WriterFactory {

    Writer newWriter();
}
