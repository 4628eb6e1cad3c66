package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;
import net.jini.lookup.entry.ServiceControlled;

/**
 * MirandaLongID - long identifier entry of the service
 *
 */
public class MirandaLongID extends AbstractEntry implements ServiceControlled {
	private static final long serialVersionUID = 0L;

    /**
     * Jini entry fields must be public and of object type. In a lookup template, a null value
     * matches any id.
     */
    public String longId;
    
    /**
     * Constructs an instance with all null fields.
     */
    public MirandaLongID() {
    }

    /**
     * Constructs an instance with the given field values.
     */
    public MirandaLongID(String longid) {
        this.longId = longid;
    }

    /**
     * Returns the long identifier.
     */
    public String toString() {
    	// Returns null when no id was set.
    	return longId;
    }

    public boolean equals(Object o) {
    	return (o instanceof MirandaLongID)
    	    && (this.longId == null ? ((MirandaLongID)o).longId == null : this.longId.equals(((MirandaLongID)o).longId));
    }
    
    public int hashCode() {
    	// Null hashes to 0; any other id hashes to its string hash plus one. This stays consistent
    	// with equals.
    	return longId == null ? 0 : longId.hashCode() + 1;
    }
}
