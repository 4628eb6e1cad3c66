package com.briberia.monako.sam.catalog;

public final class Cardware extends AbstractHardware {

    public static final String TAG_NAME = "cardware";

    
    /**
     * Create a new instance of the Cardware class.
     */
    public Cardware() {
        
        // The fixed tag is the Catalog key, so a catalog holds at most one Cardware.
        super(TAG_NAME);
    }
}
