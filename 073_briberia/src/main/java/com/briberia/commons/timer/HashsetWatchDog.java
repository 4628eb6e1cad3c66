package com.briberia.commons.timer;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches a set of callers: every period, each caller whose last sign of life is older than the
 * timeout is called back (once per period while it stays silent).
 */
public class HashsetWatchDog<T extends AtomicCaller> {

    private final Set<T> callers = new HashSet<T>();
    private final long timeoutMillis;

    /**
     * @param timeoutSeconds the silence after which a caller is called back
     * @param periodSeconds how often the callers are checked
     * @param name the name of the watchdog's thread
     */
    public HashsetWatchDog(int timeoutSeconds, long periodSeconds, String name) {
        this.timeoutMillis = timeoutSeconds * 1000L;
        Timer timer = new Timer(name, true);
        timer.schedule(new TimerTask() {
            public void run() {
                check();
            }
        }, periodSeconds * 1000L, periodSeconds * 1000L);
    }

    /** The time the callers stamp their signs of life with. */
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public synchronized void insertAtomicTimer(T caller) {
        callers.add(caller);
    }

    public synchronized void removeAtomicTimer(T caller) {
        callers.remove(caller);
    }

    /** Calls back each caller silent for longer than the timeout. */
    void check() {
        Object[] all;
        synchronized (this) {
            all = callers.toArray();
        }
        long now = getCurrentTime();
        for (Object o : all) {
            @SuppressWarnings("unchecked")
            T caller = (T) o;
            if (now - caller.getAtomicTime() > timeoutMillis) {
                caller.timeoutCallback();
            }
        }
    }
}
