package com.briberia.commons.util.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs a task once things have settled: each execute() (re)starts a delay, and the task runs when
 * a delay ends with no execute() in it. The task runs on a daemon thread of its own.
 */
public class DebouncedExecutor {

    private final Runnable task;

    private final long delay;

    private final Log log;

    private final ScheduledExecutorService scheduler;

    private ScheduledFuture<?> pending;

    public DebouncedExecutor(Runnable task, long delayMs) {
        this(task, delayMs, LogFactory.getLog(DebouncedExecutor.class), "DebouncedExecutor");
    }

    public DebouncedExecutor(Runnable task, long delayMs, Log log, final String name) {
        this.task = task;
        this.delay = delayMs;
        this.log = log;
        this.scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /** Asks for a run of the task, delay milliseconds after the last ask. */
    public synchronized void execute() {
        if (pending != null) {
            pending.cancel(false);
        }
        pending = scheduler.schedule(new Runnable() {
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    log.error("Debounced task failed", e);
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }
}
