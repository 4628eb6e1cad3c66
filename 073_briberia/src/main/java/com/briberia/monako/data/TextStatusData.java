package com.briberia.monako.data;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.StatusData;

/**
 * The live data of a text status: a status whose value is a text, which also names its state.
 */
public abstract class TextStatusData extends StatusData implements TextStatus {

    protected TextStatusData(URINode uri, Data parent) {
        super(uri, DataClassEnum.STATUS, parent);
    }

    public abstract String getStateName();

    public boolean isTextual() {
        return true;
    }
}
