package com.briberia.adapters.agent.timer.service;

import com.briberia.commons.lang.ServiceException;

/**
 * Raised by the timer manager, or when it can't be reached.
 */
public class TimerManagerException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public TimerManagerException(String message) {
        super(message);
    }

    public TimerManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
