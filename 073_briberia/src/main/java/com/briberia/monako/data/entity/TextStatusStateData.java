package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.State;
import com.briberia.monako.data.TextStatusData;

/**
 * A text status whose values are named states: its text is the name of its current state.
 */
public class TextStatusStateData extends TextStatusData {

    private final State[] states;

    public TextStatusStateData(URINode uri, Data parent, State[] states) {
        super(uri, parent);
        this.states = states;
    }

    public State[] getStates() {
        return states;
    }

    public String getStateName() {
        int value = getStateValue();
        if (states != null) {
            for (State state : states) {
                if (state.getKey() == value) {
                    return state.getName();
                }
            }
        }
        return null;
    }

    public String getText() {
        return getStateName();
    }
}
