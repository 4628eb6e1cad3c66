package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of ProbingPrimitiveProperty.
 */
public class ProbingPrimitivePropertyData extends PrimitivePropertyData {

    public ProbingPrimitivePropertyData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }
}
