package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of BlackFreezeZoneControl.
 */
public class BlackFreezeZoneControl extends PrimitiveControl {

    public BlackFreezeZoneControl(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    /** Sets the zone to its whole area before the first change. */
    public void initialize() {
        setChanged();
    }
}
