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

    public void notifyObservers() {
        for (Observer observer : observers) {
            observer.update(this);
        }
    }
}
