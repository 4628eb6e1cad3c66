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
