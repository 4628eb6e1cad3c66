package com.briberia.monako.daq.spi.local;

import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQFactory;
import com.briberia.monako.daq.spi.DAQFactoryException;

/**
 * The DAQ factory of this machine: one bridge to the live data that this machine's mappers put in
 * the data factory of the system. The system's URI is the setting com.briberia.monako.daq.systemURI
 * (by default "data").
 */
public final class LocalDAQFactory implements DAQFactory {

    public static final String SYSTEM_URI_KEY = "com.briberia.monako.daq.systemURI";

    private static final LocalDAQFactory INSTANCE = new LocalDAQFactory();

    private LocalDAQBridge bridge;

    private LocalDAQFactory() {
    }

    public static LocalDAQFactory getInstance() {
        return INSTANCE;
    }

    public synchronized LocalDAQBridge getDAQBridge() throws DAQFactoryException {
        if (bridge == null) {
            bridge = new LocalDAQBridge(URITreeNode.create(System.getProperty(SYSTEM_URI_KEY, "data")));
        }
        return bridge;
    }
}
