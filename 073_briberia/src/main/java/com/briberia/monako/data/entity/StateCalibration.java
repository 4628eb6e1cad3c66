package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * A calibration whose value is a state (such as enabled).
 */
public class StateCalibration extends PrimitiveCalibration {
    private StateValue currentState;

    public StateCalibration(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public StateValue getCurrentState() {
        return currentState;
    }

    public void setCurrentState(StateValue currentState) {
        this.currentState = currentState;
    }
}
