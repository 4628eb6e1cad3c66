package com.briberia.monako.sam.catalog;

public class Deviceware extends AbstractHardware {

    public static final String TAG_NAME = "deviceware";

    
    /**
     * Create a new instance of the Deviceware class.
     */
    public Deviceware() {
        
        // The fixed tag is the Catalog key, so a catalog holds at most one Deviceware.
        super(TAG_NAME);
    }
}
