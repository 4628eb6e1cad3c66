package com.briberia.commons.observer;

/**
 * Something whose state Observers follow.
 */
public interface Subject {

    void attach(Observer observer);

    void detach(Observer observer);

    /** Tells each attached observer. */
    void notifyObservers();

    Object getState();
}
