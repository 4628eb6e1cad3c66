package com.briberia.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Hands named events to listeners of one interface: notify(name, args) calls the interface
 * method of that name and argument count on each listener that listens on the name, or its
 * method of that name with one Object[] parameter, which gets the whole argument array.
 */
public class Notifier {

    private static final Logger log = Logger.getLogger(Notifier.class);

    private final Class listenerClass;
    private final List<Listener_I> listeners = new CopyOnWriteArrayList<Listener_I>();

    public Notifier(Class listenerClass) {
        this.listenerClass = listenerClass;
    }

    /**
     * @param listenerClassName  name of the listener interface
     * @throws IllegalArgumentException if no such class can be loaded
     */
    public Notifier(String listenerClassName) {
        try {
            this.listenerClass = Class.forName(listenerClassName);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("unknown listener class " + listenerClassName, e);
        }
    }

    public void addListener(Listener_I listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener_I listener) {
        listeners.remove(listener);
    }

    /**
     * Calls method event with args on every listener listening on event. A listener that fails
     * is logged and the others are still called.
     */
    public void notify(String event, Object[] args) {
        Method method = findMethod(event, args == null ? 0 : args.length);
        if (method == null) {
            // a method such as tsStats(Object[] args) takes the whole argument array
            method = findMethod(event, 1);
            if (method != null && method.getParameterTypes()[0] == Object[].class) {
                args = new Object[] { args };
            } else {
                method = null;
            }
        }
        if (method == null) {
            log.warn("notify - no method " + event + " in " + listenerClass.getName());
            return;
        }
        for (Listener_I listener : listeners) {
            if (!listener.isListening(event)) {
                continue;
            }
            try {
                method.invoke(listener, args);
            } catch (InvocationTargetException e) {
                log.error("notify - " + event + " failed in " + listener, e.getCause());
            } catch (Exception e) {
                log.error("notify - " + event + " could not be called on " + listener, e);
            }
        }
    }

    private Method findMethod(String name, int argCount) {
        Method[] methods = listenerClass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == argCount) {
                return methods[i];
            }
        }
        return null;
    }
}
