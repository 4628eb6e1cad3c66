package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.State;

/**
 * A control whose values are named states.
 */
public class StateControl extends PrimitiveControl {

    private final State[] states;

    public StateControl(URINode uri, DataClassEnum dataClassEnum, Data parent, State[] states) {
        super(uri, dataClassEnum, parent);
        this.states = states;
    }

    public State[] getStates() {
        return states;
    }

    /** The state of the current value, or null. */
    public State getCurrentState() {
        if (states != null) {
            for (State state : states) {
                if (state.getKey() == (int) getValue()) {
                    return state;
                }
            }
        }
        return null;
    }
}
