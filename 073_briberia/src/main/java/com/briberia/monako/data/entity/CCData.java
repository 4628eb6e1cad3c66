package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of CC.
 */
public class CCData extends ProbingData {

    public CCData(URINode uri, Data parent) {
        super(uri, DataClassEnum.CC, parent);
    }
}
