package com.briberia.icontrol.gsm.data;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Utility methods for data entities.
 */
public class DataUtils {
    
    /**
     * Converts a collection of entities into a set of their keys.
     */
    public static Set toKeys(Collection entities) {
        // A null collection throws, and a non-Entity element throws ClassCastException. Entities
        // with equal keys collapse into one key.
        HashSet keys = new HashSet();
        for (Iterator iter = entities.iterator(); iter.hasNext();) {
            Entity e = (Entity)iter.next();
            keys.add(e.getKey());
        }
        return keys;
    }
}
