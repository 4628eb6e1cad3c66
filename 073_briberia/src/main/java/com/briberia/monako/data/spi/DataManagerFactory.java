package com.briberia.monako.data.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.data.descriptor.DescriptorFactorySelector;
import com.briberia.monako.data.spi.local.LocalDataFactory;
import com.briberia.monako.data.spi.local.LocalURIEncoder;

/**
 * Hands out the data services of a system, found by the system's URI.
 */
public final class DataManagerFactory {

    private DataManagerFactory() {
    }

    /** The URI encoder of the system; every system of this machine shares the local one. */
    public static URIEncoder getURIEncoder(URINode systemURI) {
        return LocalURIEncoder.getInstance();
    }

    private static final java.util.Map<String, DataFactory> dataFactories = new java.util.HashMap<String, DataFactory>();

    private static final java.util.Map<String, WriterFactory> writerFactories = new java.util.HashMap<String, WriterFactory>();

    /** The data factory of the system at the given URI, made on the first call. */
    public static synchronized DataFactory getDataFactory(URINode systemURI) {
        String key = systemURI == null ? "" : systemURI.getURIString();
        DataFactory factory = dataFactories.get(key);
        if (factory == null) {
            factory = new LocalDataFactory(DescriptorFactorySelector.getDescriptorFactory(DataDescriptor.class));
            dataFactories.put(key, factory);
        }
        return factory;
    }

    /** Records the writer factory of the system at the given URI. */
    public static synchronized void addWriterFactory(URINode systemURI, WriterFactory writerFactory) {
        writerFactories.put(systemURI == null ? "" : systemURI.getURIString(), writerFactory);
    }

    /** The writer factory of the system at the given URI, or null. */
    public static synchronized WriterFactory getWriterFactory(URINode systemURI) {
        return writerFactories.get(systemURI == null ? "" : systemURI.getURIString());
    }
}
