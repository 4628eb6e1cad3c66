package com.briberia.monako.data.spi;

import com.briberia.commons.util.URINode;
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
}
