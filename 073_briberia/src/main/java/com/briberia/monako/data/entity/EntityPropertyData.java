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
 * The live data of EntityProperty.
 */
public abstract class EntityPropertyData extends EntityData implements EntityProperty {
    private DataCategories dataCategory;
    private boolean primitive;

    protected EntityPropertyData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public DataCategories getDataCategory() {
        return dataCategory;
    }

    /** Whether the values of this property are named states. */
    public boolean hasStates() {
        return false;
    }

    public boolean isPrimitive() {
        return primitive;
    }
}
