package com.briberia.monako.data;

import com.briberia.monako.data.exception.DataException;

/**
 * A GPI line of a card: its direction (a state "input" or "output") and the level of the line as
 * an input and as an output. A line that is on reads as the level 30, a line that is off as 10.
 */
public interface GPI_Line extends Probing {

    /** The state of the out control that turns the line off. */
    State OFF = new StateValue((short) 0, "off");

    /** The state of the out control that turns the line on. */
    State ON = new StateValue((short) 1, "on");

    /** The level of a line that is off. */
    StatusState OFF_STATUS = StatusState.LEVEL_NORMAL;

    /** The level of a line that is on. */
    StatusState ON_STATUS = StatusState.LEVEL_CRITICAL;

    /** The direction of the line: its state is named "input" or "output". */
    com.briberia.monako.data.entity.StatePropertyData getDirectionControl() throws DataException;

    /** The level of the line as an input. */
    StatusState getInState();

    /** The level of the line as an output. */
    StatusState getOutState();
}
