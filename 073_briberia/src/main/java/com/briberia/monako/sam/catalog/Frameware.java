package com.briberia.monako.sam.catalog;

public class Frameware extends AbstractHardware {

    public static final String TAG_NAME = "frameware";

    
    /**
     * Create a new instance of the Frameware class.
     */
    public Frameware() {
        
        // The fixed tag is the Catalog key, so a catalog holds at most one Frameware.
        super(TAG_NAME);
    }
}
