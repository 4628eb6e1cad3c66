package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of TTX.
 */
public class TTXData extends ProbingData {

    public TTXData(URINode uri, Data parent) {
        super(uri, DataClassEnum.TTX, parent);
    }
}
