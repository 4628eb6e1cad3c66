package com.briberia.icontrol.gsm.data;

import java.io.Serializable;

/**
 * Interface for a datastore entity. Entities must be serializable and sortable.
 */
public interface Entity extends Serializable, Comparable {

    /**
     * Get the unique key (primary key in database table) for this object.
     *
     * @return the key
     */
    public Serializable getKey();
    
}
