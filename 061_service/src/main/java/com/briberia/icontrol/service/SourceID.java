package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;

public class SourceID extends AbstractEntry {

    // This argument is the SourceID of the source
    public String sourceID;

    /**
     * Public no-argument constructor, as Entry classes need one; sourceID stays null.
     */
    public SourceID() {
    }

    public SourceID(String iSourceID) {
        sourceID = iSourceID;
    }
}
