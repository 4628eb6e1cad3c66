package com.briberia.monako.dsi.spi;

/**
 * Hands out the data service factory of this program.
 */
public final class DSIManager {

    private static final DSIFactory factory = new DSIFactory();

    private DSIManager() {
    }

    public static DSIFactory getDSIFactory() {
        return factory;
    }
}
