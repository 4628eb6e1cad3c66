/*
 * Stand-in for the RCP-200 control panel's hardware layer, which is not part of this code: the
 * events of its buttons and knobs, its status events and its on-screen keyboard. No panel is
 * attached here, so no button, knob or status event is ever sent; what the host itself can tell
 * (processor load, memory, network link) is read from this machine.
 */
package com.briberia.rcp200.manager;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.briberia.icontrol.rcp200.listener.StatusEventListener;

/**
 * Hands the panel's events to the handlers registered for them: button and knob events by id,
 * status events to every status handler. The requests for the power supply, fan and sensor
 * status are answered by status events, which no panel sends here.
 */
public class CommManager {

    private static final CommManager instance = new CommManager();

    private final Map<Integer, List<EventListener>> handlers = new HashMap<Integer, List<EventListener>>();
    private final List<StatusEventListener> statusHandlers = new ArrayList<StatusEventListener>();

    public static CommManager getInstance() {
        return instance;
    }

    public synchronized void registerEventHandler(int id, EventListener handler) {
        List<EventListener> list = handlers.get(id);
        if (list == null) {
            list = new ArrayList<EventListener>();
            handlers.put(id, list);
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public synchronized void unregisterEventHandler(int id, EventListener handler) {
        List<EventListener> list = handlers.get(id);
        if (list != null) {
            list.remove(handler);
        }
    }

    public synchronized void registerEventHandler(StatusEventListener handler) {
        if (!statusHandlers.contains(handler)) {
            statusHandlers.add(handler);
        }
    }

    public synchronized void unregisterEventHandler(StatusEventListener handler) {
        statusHandlers.remove(handler);
    }

    /** The handlers registered for the id. */
    public synchronized List<EventListener> getEventHandlers(int id) {
        List<EventListener> list = handlers.get(id);
        return list == null ? new ArrayList<EventListener>() : new ArrayList<EventListener>(list);
    }

    /** Asks the panel for its power supplies' status. */
    public void getPSUConfig() {
    }

    /** Asks the panel for a fan's status. */
    public void getFanConfig(int fanID) {
    }

    /** Asks the panel for its temperature sensors. */
    public void getSensorTemperature() {
    }
}
