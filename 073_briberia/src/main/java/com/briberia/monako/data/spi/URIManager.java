package com.briberia.monako.data.spi;

import com.briberia.monako.data.spi.local.LocalURIEncoder;

import java.net.URI;

/**
 * Hands out the URI encoder of the live data. EMPTY is the URI of no source at all; callers
 * compare it by identity.
 */
public final class URIManager {

    public static final URI EMPTY = URI.create("");

    private URIManager() {
    }

    public static URIEncoder getURIEncoder() {
        return LocalURIEncoder.getInstance();
    }
}
