package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of PrimitiveProperty.
 */
public class PrimitivePropertyData extends AbstractProbingPropertyData {
    private Number value;

    public PrimitivePropertyData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public boolean isPrimitive() {
        return true;
    }

    public Number getValue() {
        return value;
    }

    public void setValue(Number value) {
        if (value == null ? this.value != null : !value.equals(this.value)) {
            this.value = value;
            setChanged();
        }
    }
}
