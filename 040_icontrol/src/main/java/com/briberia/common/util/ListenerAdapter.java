package com.briberia.common.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the set of event names a Listener_I listens on; listeners delegate to it.
 */
public class ListenerAdapter implements Listener_I {

    private final Set<String> events = Collections.synchronizedSet(new HashSet<String>());

    public boolean isListening(String event) {
        return events.contains(event);
    }

    public void listenOn(String event) {
        events.add(event);
    }

    public void listenOff(String event) {
        events.remove(event);
    }

    public void listenOn(String[] names) {
        for (int i = 0; i < names.length; i++) {
            listenOn(names[i]);
        }
    }

    public void listenOff(String[] names) {
        for (int i = 0; i < names.length; i++) {
            listenOff(names[i]);
        }
    }
}
