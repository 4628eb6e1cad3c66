package com.briberia.icontrol.scheduling;

/**
 * Hands a schedule request to the scheduler that serves it and returns its answer: the request
 * with its result, or an exception.
 */
public interface ScheduleRequestHandler {
    Object handleRequest(ScheduleRequest req);
}
