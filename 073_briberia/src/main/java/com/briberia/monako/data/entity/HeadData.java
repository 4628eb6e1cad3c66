package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Head;

/**
 * The live data of a head (a display output) of a card.
 */
public class HeadData extends DeviceData implements Head {

    public HeadData(URINode uri, Data parent) {
        super(uri, DataClassEnum.HEAD, parent);
    }
}
