package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The base of the live data of a property of an entity (a status, a state, a value).
 */
public abstract class EntityPropertyData extends EntityData implements EntityProperty {
    private DataCategories dataCategory;
    private boolean primitive;

    protected EntityPropertyData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public void setDataCategory(DataCategories dataCategory) {
        this.dataCategory = dataCategory;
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
