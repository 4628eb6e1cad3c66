package com.briberia.adapters.agent.timer.service;

import com.briberia.monako.data.types.TimerModeEnum;

/**
 * The wall's timers, by UUID: their settings and their start, pause and reset. Each call names the
 * client that makes it (-1 for none), and start and pause the time they were asked at.
 */
public interface TimerManagerMBean {

    String MBEAN_NAME = "com.briberia.adapters.agent.timer.service:name=TimerManager";

    /** A client id of its own for the caller. */
    long getUniqueCliendId() throws TimerManagerException;

    /** The UUID of the timer of this name, or null. */
    String getTimerUUIDByName(String name) throws TimerManagerException;

    void start(long clientId, String timerUUID, long time) throws TimerManagerException;

    void pause(long clientId, String timerUUID, long time) throws TimerManagerException;

    void reset(long clientId, String timerUUID) throws TimerManagerException;

    void setActivate(long clientId, String timerUUID, boolean activate) throws TimerManagerException;

    void setMode(long clientId, String timerUUID, TimerModeEnum mode) throws TimerManagerException;

    void setPreset(long clientId, String timerUUID, long preset) throws TimerManagerException;

    void setStartTime(long clientId, String timerUUID, long startTime) throws TimerManagerException;

    void setMaxCount(long clientId, String timerUUID, int maxCount) throws TimerManagerException;
}
