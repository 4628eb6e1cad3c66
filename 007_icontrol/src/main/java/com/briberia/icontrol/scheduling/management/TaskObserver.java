package com.briberia.icontrol.scheduling.management;

import java.util.EventListener;

/**
 * Task observer.
 */
public interface TaskObserver extends EventListener {

    /**
     * Notified when a observable task's execution state changes.
     *
     * @param task The observed task.
     * @param state The task state.
     * @see ObservableTask
     **/
    void taskExecutionChanged(ObservableTask task, int state);

    /**
     * Notified when an observed task ends, separately from taskExecutionChanged's state updates.
     */
    void taskEnded(ObservableTask task);
}
