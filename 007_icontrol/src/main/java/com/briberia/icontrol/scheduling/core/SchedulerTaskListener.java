package com.briberia.icontrol.scheduling.core;

import java.util.EventListener;

/**
 * Event listener interface for task state changes.
 * @param <T> the type of the task
 * 
 */
public interface SchedulerTaskListener<T> extends EventListener {

    /**
     * Gets invoked when the task changes its state.
     * 
     * @param task The task whose state changed.
     * @param newState The new state which the task acquired.
     */
    void taskStateChanged ( T task,final  int newState );
}
