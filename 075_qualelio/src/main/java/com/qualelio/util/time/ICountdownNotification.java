package com.qualelio.util.time;

/** Told by a Countdown when the time it asked for has passed, with the payload it gave. */
public interface ICountdownNotification {
    void countdownTrigger(Object payload);
}
