package com.briberia.adapters.channelupdater;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class Task implements Runnable {
    /**
     * Identifies the thread of the current run. Clearing it makes shouldRun() false in that
     * thread.
     */
    private Thread thread = null;
    private Log log;
    
    /**
     * Stop task.
     */
    public void stop() {
        synchronized (this) {
            thread = null;
            // Wakes the task thread if it waits on this monitor, so it sees that it should stop.
            notifyAll();
        }
    }
    
    public synchronized void start() {
        // A second start() while a thread exists starts no new thread and only wakes the existing
        // one.
        if (thread == null) {
            thread = new Thread(this);
            thread.setName(getName());
            thread.start();
        } else {
            notifyAll();
        }
    }
    
    /**
     * Name of the task, used as the name of its thread.
     * @return Name of the task
     */
    public String getName() {
        return getClass().getSimpleName();
    }
    
    /**
     * Callback method that is invoked right after the task has been started.
     */
    public void taskStarted() {
        getLog().debug("Started.");
    }
    
    /**
     * Callback method that is invoked right before the task loop is about to end.
     */
    public void taskStopped() {
        getLog().debug("Stopped.");
        synchronized (this) {
            // A thread that ends after a restart leaves the new thread in place.
            if (thread == Thread.currentThread()) {
                thread = null;
            }
        }
    }
    
    /**
     * Can be invoked from task loop to check if task needs to
     * continue.
     * @return true, if the task should continue to run, false otherwise.
     */
    public synchronized boolean shouldRun() {
        // True only in the thread created by the latest start().
        return Thread.currentThread() == thread;
    }

    public Log getLog() {
        // Created lazily and named after the runtime subclass.
        if (log == null) {
            log = LogFactory.getLog(getClass());
        }
        
        return log;
    }

	public synchronized boolean isRunning() {
		return thread != null && thread.isAlive();
	}
}
