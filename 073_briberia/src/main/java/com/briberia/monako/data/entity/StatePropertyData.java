package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of StateProperty.
 */
public class StatePropertyData extends EntityPropertyData {
    private State[] states;
    private State currentState;

    public StatePropertyData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    /** The state of the given value, or null when the value names none. */
    public State getState(int value) {
        if (states != null) {
            for (int i = 0; i < states.length; i++) {
                if (states[i].getKey() == value) {
                    return states[i];
                }
            }
        }
        return null;
    }

    public void setStates(State[] states) {
        this.states = states;
    }

    public boolean hasStates() {
        return true;
    }

    public State getCurrentState() {
        return currentState;
    }

    public void setCurrentState(State state, long timestamp) {
        if (state != currentState) {
            currentState = state;
            setChanged();
        }
        setTimestamp(timestamp);
    }
}
