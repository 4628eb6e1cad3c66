package com.briberia.icontrol.routers.nv0016;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of an item pair container. 
 * <p>
 * This class keeps items as key-value pairs. 
 */
public class ItemPairReceiverImpl implements ItemPairReceiver {

    /**
     * Key-value container for messages.
     */
    Map<String, String> synchronizedMap = 
        Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * Adds a message.
     * 
     * @param key           The key string of the message.
     * @param message       The value string of the message.
     */
    public void addItem(String key, String message) {
        // Locking on the map itself uses the same monitor the synchronized wrapper uses inside, so
        // a caller holding it can group several calls.
        synchronized (synchronizedMap) {
            synchronizedMap.put(key, message);
        }
    }
    
    /**
     * Removes the first message equal to the given one.
     * 
     * @param message       The message that should be removed.
     */
    public void emptyMessage(String message) {
        synchronized (synchronizedMap) {
            // Only the first entry whose value equals the message is removed, together with its
            // key; other keys with the same value stay.
            synchronizedMap.values().remove(message);
        }
    }
    
    /**
     * Removes every message from the container.
     */
    public void clear() {
        synchronized (synchronizedMap) {
            synchronizedMap.clear();
        }
    }
    
    /**
     * Returns the string representation of the message container.
     */
    @Override
    public String toString() {
        return synchronizedMap.toString();
    }

    /**
     * Returns a Set view of the mappings contained in the map.
     * 
     * @return The entry set of the map.
     */
    public Set<Map.Entry<String, String>> getEntrySet() {
        Set<Map.Entry<String, String>> entrySet;
        synchronized (synchronizedMap) {
            // The returned set is a live view backed by the map, not a copy; iterating it requires
            // holding the map's lock.
            entrySet = synchronizedMap.entrySet();
        }
        return entrySet;
    }
}
