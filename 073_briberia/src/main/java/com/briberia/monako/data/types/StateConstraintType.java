package com.briberia.monako.data.types;

import com.briberia.monako.data.State;

/**
 * A constraint that accepts the values of a set of states.
 */
public class StateConstraintType extends ConstraintType {

    private final State[] states;

    public StateConstraintType(String id, String name, String description, String group, State[] states) {
        super(id, name, description, group);
        this.states = states;
    }

    public State[] getStates() {
        return states;
    }

    public boolean accepts(int value) {
        if (states != null) {
            for (State state : states) {
                if (state.getKey() == value) {
                    return true;
                }
            }
        }
        return false;
    }
}
