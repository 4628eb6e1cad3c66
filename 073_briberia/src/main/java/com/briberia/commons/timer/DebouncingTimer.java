package com.briberia.commons.timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task once a given delay has passed since the last call to delayExecution, so that a
 * burst of events gives one run.
 */
public class DebouncingTimer {

    private static final Timer timer = new Timer("DebouncingTimer", true);

    private final TimerTask task;
    private final long delay;
    private TimerTask pending;

    /** @param delay the delay in milliseconds */
    public DebouncingTimer(TimerTask task, long delay) {
        this.task = task;
        this.delay = delay;
    }

    /** (Re)starts the delay; the task runs when it ends. */
    public synchronized void delayExecution() {
        if (pending != null) {
            pending.cancel();
        }
        pending = new TimerTask() {
            public void run() {
                task.run();
            }
        };
        timer.schedule(pending, delay);
    }

    /** Drops a run that is waiting. */
    public synchronized void cancel() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }
}
