package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of Teletext.
 */
public class TeletextData extends ProbingData {

    public TeletextData(URINode uri, Data parent) {
        super(uri, DataClassEnum.TELETEXT, parent);
    }
}
