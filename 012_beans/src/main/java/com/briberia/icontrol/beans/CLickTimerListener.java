/*
 * Callback that ClickTimer invokes repeatedly while a count is running.
 */
package com.briberia.icontrol.beans;

public interface CLickTimerListener {
    public void timerTimedOut();
}
