package com.briberia.commons.observer;

/**
 * Told by a Subject it is attached to each time the subject's state changes.
 */
public interface Observer {

    void update(Subject subject);
}
