package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of ProbingPrimitiveProperty.
 */
public class ProbingPrimitivePropertyData extends AbstractProbingPropertyData {
    private Integer value;

    public ProbingPrimitivePropertyData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        if (value == null ? this.value != null : !value.equals(this.value)) {
            this.value = value;
            setChanged();
        }
    }
}
