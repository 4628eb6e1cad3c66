package com.briberia.common.util;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Calls a method on an object after a delay, once or every period. One timer per method and
 * object: adding it again replaces the earlier one.
 */
public class Timer {

    private static final Logger log = Logger.getLogger(Timer.class);

    /** The timer the protocols share. */
    public static final Timer g_Timer = new Timer();

    private final java.util.Timer timer = new java.util.Timer("com.briberia.common.util.Timer", true);
    private final Map<Key, TimerTask> tasks = new HashMap<Key, TimerTask>();

    public void add(Method method, Object target, Object[] args, long ms, boolean periodic) {
        add(method, target, args, ms, periodic, null);
    }

    /**
     * Schedules method on target with args in ms milliseconds, and then every ms milliseconds
     * when periodic. The call runs on a thread named threadName, if one is given.
     */
    public void add(final Method method, final Object target, final Object[] args, long ms,
            final boolean periodic, final String threadName) {
        final Key key = new Key(method, target);
        TimerTask task = new TimerTask() {
            public void run() {
                if (!periodic) {
                    synchronized (tasks) {
                        if (tasks.get(key) == this) {
                            tasks.remove(key);
                        }
                    }
                }
                Thread thread = Thread.currentThread();
                String name = thread.getName();
                if (threadName != null) {
                    thread.setName(threadName);
                }
                try {
                    method.setAccessible(true);
                    method.invoke(target, args);
                } catch (Exception e) {
                    log.error("run - " + method.getName() + " failed", e);
                } finally {
                    thread.setName(name);
                }
            }
        };
        synchronized (tasks) {
            TimerTask old = tasks.put(key, task);
            if (old != null) {
                old.cancel();
            }
        }
        if (periodic) {
            timer.schedule(task, ms, ms);
        } else {
            timer.schedule(task, ms);
        }
    }

    /** Cancels the timer of method on target, if one is set. */
    public void remove(Method method, Object target) {
        synchronized (tasks) {
            TimerTask old = tasks.remove(new Key(method, target));
            if (old != null) {
                old.cancel();
            }
        }
    }

    private static class Key {
        private final Method method;
        private final Object target;

        Key(Method method, Object target) {
            this.method = method;
            this.target = target;
        }

        public boolean equals(Object o) {
            return o instanceof Key && ((Key) o).method.equals(method) && ((Key) o).target == target;
        }

        public int hashCode() {
            return method.hashCode() ^ System.identityHashCode(target);
        }
    }
}
