package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.types.*;
import com.briberia.monako.data.entity.*;
import java.util.*;
import com.briberia.monako.data.entity.impl.*;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;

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
