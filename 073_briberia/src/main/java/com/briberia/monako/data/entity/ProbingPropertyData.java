package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of ProbingProperty.
 */
public class ProbingPropertyData extends AbstractProbingPropertyData {

    public ProbingPropertyData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }
}
