package com.briberia.monako.daq.spi;

/**
 * Makes the data acquisition bridge of this program.
 */
public interface DAQFactory {

    DAQBridge getDAQBridge() throws DAQFactoryException;
}
