package com.briberia.common.util;

import java.util.EventListener;

/**
 * A Swing listener list that also hands an event to every listener of one type through a
 * callback. Listeners may be added or removed while an event is handed out: the callback runs
 * over the list as it stood when fireEvent began.
 */
public class EventListenerList extends javax.swing.event.EventListenerList {

    private static final long serialVersionUID = 1L;

    /**
     * Called once for each listener of the fired type.
     */
    public interface Callback<T extends EventListener> {
        void invoke(T listener);
    }

    /**
     * Calls the callback for each listener registered under type, last added first, as Swing's
     * own fire methods do.
     */
    public <T extends EventListener> void fireEvent(Class<T> type, Callback<T> callback) {
        fireEvent(this, type, callback);
    }

    /**
     * As fireEvent, over the listeners of any Swing listener list.
     */
    public static <T extends EventListener> void fireEvent(javax.swing.event.EventListenerList listeners,
            Class<T> type, Callback<T> callback) {
        Object[] list = listeners.getListenerList();
        for (int i = list.length - 2; i >= 0; i -= 2) {
            if (list[i] == type) {
                callback.invoke(type.cast(list[i + 1]));
            }
        }
    }
}
