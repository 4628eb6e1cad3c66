package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of DVB.
 */
public class DVBData extends ProbingData implements DVB, WindowConfigSource {

    public DVBData(URINode uri, Data parent) {
        super(uri, DataClassEnum.DVB, parent);
    }
}
