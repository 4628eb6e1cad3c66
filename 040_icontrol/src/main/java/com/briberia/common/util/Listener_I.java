package com.briberia.common.util;

/**
 * A listener that chooses the events it receives by name. Notifier hands an event only to the
 * listeners that listen on its name.
 */
public interface Listener_I {

    public boolean isListening(String event);

    public void listenOn(String event);

    public void listenOff(String event);

    public void listenOn(String[] events);

    public void listenOff(String[] events);
}
