package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.command.dictionary.SetDeviceRegister;

/**
 * The live data of GPI_Line.
 */
public class GPI_LineData extends ProbingData implements GPI_Line {

    public GPI_LineData(URINode uri, Data parent) {
        super(uri, DataClassEnum.GPI_LINE, parent);
    }

    /** The property of this line of the given id, of the given class, or a DataException. */
    private <T> T property(String id, Class<T> type) throws DataException {
        EntityProperty p = getProperty(id);
        if (!type.isInstance(p)) {
            throw new DataException("No " + id + " in " + getURI());
        }
        return type.cast(p);
    }

    /** The direction of the line (a state "input" or "output"): its property "direction". */
    public StatePropertyData getDirectionState() throws DataException {
        return property("direction", StatePropertyData.class);
    }

    public StatePropertyData getDirectionControl() throws DataException {
        return getDirectionState();
    }

    /** The level of the line as an input: its status "inState" (unknown when it has none). */
    public StatusState getInState() {
        return level("inState");
    }

    /** The level of the line as an output: its status "outState" (unknown when it has none). */
    public StatusState getOutState() {
        return level("outState");
    }

    private StatusState level(String id) {
        Status status = getStatus(id);
        StatusState state = status == null ? null : status.getStatusState();
        return state == null ? StatusState.LEVEL_UNKNOWN : state;
    }

    /**
     * A pseudo-code that sets the register of the given control of this line (the "outControl")
     * to the given state.
     */
    public SetDeviceRegister buildSetDeviceRegister(String controlId, short state) throws DataException {
        EntityProperty property = getProperty(controlId);
        if (!(property instanceof PrimitiveControl)) {
            throw new DataException("No control " + controlId + " in " + getURI());
        }
        SetDeviceRegister pcode = ((PrimitiveControl) property).getPseudoCodeTemplate();
        pcode.setValue(state);
        return pcode;
    }
}
