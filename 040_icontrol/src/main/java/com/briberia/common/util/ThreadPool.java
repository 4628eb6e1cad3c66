package com.briberia.common.util;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Shared pool of worker threads. A task handed to start runs at once on an idle worker, or on a
 * new one; while it runs, the worker carries the name the caller gave.
 */
public class ThreadPool {

    private static final Logger log = Logger.getLogger(ThreadPool.class);

    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            10L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory() {
                private int count;

                public synchronized Thread newThread(Runnable r) {
                    return new Thread(r, "ThreadPool-" + (++count));
                }
            });

    private ThreadPool() {
    }

    /**
     * Runs the task on a pool thread named name while the task runs. An exception thrown by the
     * task is logged and ends only that task.
     */
    public static void start(final Runnable task, final String name) {
        executor.execute(new Runnable() {
            public void run() {
                Thread thread = Thread.currentThread();
                String idle = thread.getName();
                if (name != null) {
                    thread.setName(name);
                }
                try {
                    task.run();
                } catch (Throwable t) {
                    log.error("start - task '" + name + "' failed", t);
                } finally {
                    thread.setName(idle);
                }
            }
        });
    }
}
