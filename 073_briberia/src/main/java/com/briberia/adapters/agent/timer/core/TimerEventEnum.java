package com.briberia.adapters.agent.timer.core;

/** What happened to a timer, as its listeners are told (the commands carry the same names). */
public enum TimerEventEnum {
    activate, deactivate, modeChange, reset, start, pause, presetChange, timerExpired, timeUpdate;
}
