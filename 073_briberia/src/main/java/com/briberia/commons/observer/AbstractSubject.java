package com.briberia.commons.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A Subject that keeps its observers; subclasses give the state.
 */
public abstract class AbstractSubject implements Subject {

    private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();

    public void attach(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(Observer observer) {
        observers.remove(observer);
    }

    private volatile boolean changed;

    /** Marks the state as changed, until the observers are next told. */
    protected void setChanged() {
        changed = true;
    }

    public boolean hasChanged() {
        return changed;
    }

    public void notifyObservers() {
        changed = false;
        for (Observer observer : observers) {
            observer.update(this);
        }
    }
}
