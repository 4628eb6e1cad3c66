package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of TransportStream.
 */
public class TransportStreamData extends ProbingData {

    public TransportStreamData(URINode uri, Data parent) {
        super(uri, DataClassEnum.TRANSPORT_STREAM, parent);
    }
}
