package com.briberia.icontrol.gsm.server.scheduling;

/**
 * Provides hooks to retrieve the AlarmScheduleAction's execution lifecycle.
 */
public interface ScheduleExecutionListener
{
    /**
     * Called on every run, before the action's data is validated.
     */
    public void scheduleExecuting(AlarmScheduleAction action);
    /**
     * Called only after a run whose validation and dispatch both succeeded.
     */
    public void scheduleExecuted(AlarmScheduleAction action);
}
