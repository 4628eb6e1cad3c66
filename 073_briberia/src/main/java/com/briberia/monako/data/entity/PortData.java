package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of Port.
 */
public class PortData extends ProbingData {

    public PortData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }
}
